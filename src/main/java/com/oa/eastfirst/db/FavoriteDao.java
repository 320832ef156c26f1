/*
 * Stores favorited news items in table_usr_favorite, opening and closing a NewsDatabaseHelper
 * connection on every call. A single current news item is held in favoritesItem: setCurrentNews
 * replaces it, and addFavorite stamps it with a time in seconds and inserts it. isFavorite and
 * removeFavorite match rows by topic or by url. getInstance creates one shared instance on the
 * application context. The enabled flag is only stored and returned here.
 */
package com.oa.eastfirst.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.entity.FavoritesItem;
import com.songheng.framework.base.BaseDatabase;

public class FavoriteDao extends BaseDatabase {

	/**
	 * Created by the first getInstance call with a non-null context; contexts passed later are
	 * ignored, and null is returned until one is given.
	 */
	private static FavoriteDao instance;

	public static FavoriteDao getInstance(Context context) {
		if (instance == null) {
			if (context != null) {
				instance = new FavoriteDao(context.getApplicationContext());
			}
		}
		return instance;
	}

	/**
	 * Projection for isFavorite, which only checks whether any row comes back.
	 */
	private static final String[] FAVORITE_COLUMNS = { "add_time",
			"topic", "data",
			"ispicnews", "lbimg_urlS",
			"miniimg_urls", "miniimg_size",
			"row_key", "source",
			"sourceurl", "type", "url" };

	/**
	 * Shared by setCurrentNews, getCurrentNews and addFavorite, so addFavorite saves whichever
	 * news was set last.
	 */
	private FavoritesItem favoritesItem;

	private Context context;
	private boolean enabled;

	/**
	 * topic and url are both UNIQUE, so inserting a news item whose topic or url is already stored
	 * hits a constraint; SQLiteDatabase.insert reports that by returning -1, and addFavorite still
	 * returns true.
	 */
	public static String CREATE_TABLE_SQL = "create table "
			+ "table_usr_favorite" + "(" + "_auto_id"
			+ " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + "add_time"
			+ " text," + "topic" + " text UNIQUE," + "data" + " text,"
			+ "ispicnews" + " integer," + "lbimg_urlS" + " text,"
			+ "miniimg_urls" + " text," + "miniimg_size" + " integer,"
			+ "row_key" + " text," + "source" + " text," + "sourceurl"
			+ " text," + "type" + " text," + "url" + " text UNIQUE)";

	public static String DROP_TABLE_SQL = "drop table if exists "
			+ "table_usr_favorite";

	public FavoriteDao(Context context) {
		this.context = context;
		favoritesItem = new FavoritesItem();
		enabled = true;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setCurrentNews(TopNewsInfo topNewsInfo) {
		favoritesItem.setTopNewsInfo(topNewsInfo);
	}

	public TopNewsInfo getCurrentNews() {
		return favoritesItem.getTopNewsInfo();
	}

	public boolean addFavorite(String userImei) {
		boolean result = false;
		if (favoritesItem.getTopNewsInfo() != null && userImei != null && !"".endsWith(userImei)) {
			// The time is stored in whole seconds: 5,999 ms becomes 5.
			long favoritesTime = System.currentTimeMillis() / 1000;
			favoritesItem.setFavoritesTime(favoritesTime);
			insertFavorite(favoritesItem);
			result = true;
		}
		return result;
	}

	/**
	 * Deletes every row whose topic or url matches, which can be two different rows, and returns
	 * true whether or not anything was removed or an error occurred.
	 */
	public boolean removeFavorite(String topic, String link) {
		try {
			NewsDatabaseHelper databaseHelper = new NewsDatabaseHelper(context);
			SQLiteDatabase database = databaseHelper.openDatabase();
			database.delete("table_usr_favorite", "topic" + "=? or "
							+ "url" + "=?",
                    new String[]{topic, link});
			databaseHelper.closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * add_time and the two image URL strings come from the FavoritesItem itself and the rest from
	 * its TopNewsInfo, which must be non-null; addFavorite checks that before inserting.
	 */
	public ContentValues toContentValues(FavoritesItem favorite) {
		if (favorite == null) {
			return null;
		}
		ContentValues contentValues = new ContentValues();
		contentValues.put("add_time",
				favorite.getFavoritesTime());
		TopNewsInfo news = favorite.getTopNewsInfo();
		contentValues.put("topic", news.getTopic());
		contentValues.put("data", news.getDate());
		contentValues.put("ispicnews", news.getIspicnews());
		contentValues.put("lbimg_urlS",
				favorite.getLbimgUrls());
		contentValues.put("miniimg_urls",
				favorite.getMiniimgUrls());
		contentValues.put("miniimg_size",
				news.getMiniimg_size());
		contentValues.put("row_key", news.getRowkey());
		contentValues.put("source", news.getSource());
		contentValues.put("sourceurl", news.getSourceurl());
		contentValues.put("type", news.getType());
		contentValues.put("url", news.getUrl());
		return contentValues;
	}

	public void insertFavorite(FavoritesItem favorite) {

		if (favorite == null) {
			return;
		}

		try {
			NewsDatabaseHelper databaseHelper = new NewsDatabaseHelper(context);
			SQLiteDatabase database = databaseHelper.openDatabase();
			ContentValues cv = toContentValues(favorite);
			if (cv != null) {
				database.insert("table_usr_favorite", null, cv);
			}
			databaseHelper.closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true if any row matches topic or url, and false when none does or the query fails.
	 */
	public boolean isFavorite(String topic, String link) {
		boolean result = false;
		try {
			NewsDatabaseHelper databaseHelper = new NewsDatabaseHelper(context);
			SQLiteDatabase database = databaseHelper.openDatabase();
			String whereClause = "topic" + "=?" + " or "
					+ "url" + "=?";
			String[] values = new String[] { topic, link };
			Cursor cursor = database.query("table_usr_favorite", FAVORITE_COLUMNS,
                    whereClause, values, null, null, null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				result = true;
			}
			cursor.close();
			databaseHelper.closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

}
