/*
 * Caches news lists per category in table_top_news. saveTopNews writes a list with consecutive
 * news_index values starting at a given position. getTopNews reads a category back ordered by
 * news_index, and getNewsIndex finds the stored position of one item. Image lists are flattened
 * into strings with ImageListUtils.joinImageSrcs on write and split back with splitImageSrcs on
 * read. Every method opens and closes its own NewsDatabaseHelper connection. Only saveTopNews
 * holds the static LOCK.
 */
package com.oa.eastfirst.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.ImageListUtils;
import com.songheng.framework.base.BaseDatabase;

import java.util.ArrayList;
import java.util.List;

public class NewsDao extends BaseDatabase {

	private static NewsDao instance;

	/**
	 * Static, so saves from any instance in the process are serialized.
	 */
	private static final byte[] LOCK = new byte[0];

	public static NewsDao getInstance(Context context) {
		if (instance == null) {
			if (context != null) {
				instance = new NewsDao(context.getApplicationContext());
			}
		}
		return instance;
	}

	/**
	 * getTopNews and getNewsIndex read by position in this array (0 news_index, 2 topic through 12
	 * url), so inserting or reordering entries shifts those reads; hotnews is written but not read
	 * back by getTopNews.
	 */
	private static final String[] TOP_NEWS_COLUMNS = { "news_index",
			"news_type", "topic", "data",
			"ispicnews", "lbimg_urlS",
			"miniimg_urls", "miniimg_size",
			"row_key", "source",
			"sourceurl", "type", "url",
			"hotnews" };

	private Context context;

	public NewsDao(Context context) {
		this.context = context;
	}

	/**
	 * news_index and news_type come from the caller rather than the news item; they tie each row
	 * to its category and position.
	 */
	public ContentValues toContentValues(TopNewsInfo topNews,
			String dataType, int index) {
		if (topNews == null) {
			return null;
		}
		ContentValues contentValues = new ContentValues();
		contentValues.put("news_index", index);
		contentValues.put("news_type", dataType);
		contentValues.put("topic", topNews.getTopic());
		contentValues.put("data", topNews.getDate());
		contentValues.put("ispicnews", topNews.getIspicnews());
		contentValues.put("lbimg_urlS",
				ImageListUtils.joinImageSrcs(topNews.getLbimg()));
		contentValues.put("miniimg_urls",
				ImageListUtils.joinImageSrcs(topNews.getMiniimg()));
		contentValues.put("miniimg_size",
				topNews.getMiniimg_size());
		contentValues.put("row_key", topNews.getRowkey());
		contentValues.put("source", topNews.getSource());
		contentValues.put("sourceurl", topNews.getSourceurl());
		contentValues.put("type", topNews.getType());
		contentValues.put("url", topNews.getUrl());
		contentValues.put("hotnews", topNews.gethotnews());
		return contentValues;
	}

	/**
	 * Three items saved with start 20 get news_index 20, 21 and 22. replace is INSERT OR REPLACE,
	 * so a row that clashes with a table constraint is overwritten rather than rejected. Failures
	 * are not caught here and reach the caller.
	 */
	public void saveTopNews(List<TopNewsInfo> topNewsList, String dataType, int start) {
		if (topNewsList == null) {
			return;
		}
		log("insert type="+dataType+"start = "+start);

		synchronized (LOCK) {
			NewsDatabaseHelper databaseHelper = new NewsDatabaseHelper(context);
			SQLiteDatabase database = databaseHelper.openDatabase();
			int index = start;
			for (TopNewsInfo topNews : topNewsList) {
				ContentValues cv = toContentValues(topNews, dataType, index);
				database.replace("table_top_news", null, cv);
				index++;
			}

			databaseHelper.closeDatabase();
		}
	}

	/**
	 * Returns 0 both when no row matches and on error, the same as an item stored at index 0.
	 */
	public int getNewsIndex(String type, String rowKey) {
		int index = 0;
		try {
			NewsDatabaseHelper databaseHelper = new NewsDatabaseHelper(context);
			SQLiteDatabase database = databaseHelper.openDatabase();
			Cursor cursor = null;
			try {
				String whereClause = "news_type" + "=?" + " and "
						+ "row_key" + "=?";
				String[] value = new String[] { type, rowKey };
				cursor = database.query("table_top_news", TOP_NEWS_COLUMNS,
	                    whereClause, value, null, null, null);
				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					index = cursor.getInt(0);
				}
			} finally {
				// The finally block closes the cursor and the helper even when the query throws.
				if (cursor != null) {
					cursor.close();
				}
				databaseHelper.closeDatabase();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return index;
	}

	/**
	 * Rows come back in ascending news_index order. The list is empty when the category has no
	 * rows, and partial if reading fails midway.
	 */
	public List<TopNewsInfo> getTopNews(String type) {
		List<TopNewsInfo> topNewsList = new ArrayList<TopNewsInfo>();
		try {
			NewsDatabaseHelper databaseHelper = new NewsDatabaseHelper(context);
			SQLiteDatabase database = databaseHelper.openDatabase();
			String where = "news_type" + "=?";
			String[] value = new String[] { type };
			Cursor cursor = database.query("table_top_news", TOP_NEWS_COLUMNS,
                    where, value, null, null, "news_index");
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// 列下标与 TOP_NEWS_COLUMNS 的顺序一致
				TopNewsInfo topNews = new TopNewsInfo();
				topNews.setTopic(cursor.getString(2));
				topNews.setDate(cursor.getString(3));
				topNews.setIspicnews(cursor.getInt(4));
				String lbimgUrls = cursor.getString(5);
				// splitImageSrcs must stay the inverse of the joinImageSrcs call in
				// toContentValues, or stored image lists come back wrong.
				topNews.setLbimg(ImageListUtils.splitImageSrcs(lbimgUrls));
				String miniimgUrls = cursor.getString(6);
				topNews.setMiniimg(ImageListUtils.splitImageSrcs(miniimgUrls));
				topNews.setMiniimg_size(cursor.getInt(7));
				topNews.setRowkey(cursor.getString(8));
				topNews.setSource(cursor.getString(9));
				topNews.setSourceurl(cursor.getString(10));
				topNews.setType(cursor.getString(11));
				topNews.setUrl(cursor.getString(12));
				topNewsList.add(topNews);

				cursor.moveToNext();
			}
			cursor.close();
			databaseHelper.closeDatabase();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return topNewsList;
	}

	/**
	 * Failures are silently ignored, so the caller cannot tell whether rows were removed.
	 */
	public void deleteByType(String type) {
		try {

			NewsDatabaseHelper databaseHelper = new NewsDatabaseHelper(context);
			SQLiteDatabase database = databaseHelper.openDatabase();
			database.delete("table_top_news",
					"news_type" + "=?", new String[] { type });
			databaseHelper.closeDatabase();
		} catch (Exception e) {
		}
	}

	public void clearAll() {
		try {

			NewsDatabaseHelper databaseHelper = new NewsDatabaseHelper(context);
			SQLiteDatabase database = databaseHelper.openDatabase();
			// A null where clause deletes the rows of every category, unlike deleteByType.
			database.delete("table_top_news", null, null);
			databaseHelper.closeDatabase();
		} catch (Exception e) {
		}
	}
}
