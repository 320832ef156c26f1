/*
 * Saves visited websites either as browsing history or as bookmarks, with the book flag choosing
 * between table_usr_history and table_usr_book. saveWebsite inserts a row and, for history only,
 * trims the table to its 100 newest rows by _auto_id. The static create and drop statements define
 * both tables with the same columns.
 */
package com.oa.eastfirst.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.oa.eastfirst.domain.WebsiteInfo;
import com.songheng.framework.base.BaseDatabase;

public class UserDataTable extends BaseDatabase {

	private static final String[] HISTORY_COLUMNS = { "url",
			"imageurl", "title", "time" };

	private Context context;
	/**
	 * Set at construction and public; it picks the table in saveWebsite and turns history trimming
	 * off.
	 */
	public boolean book = false;

	public static String CREATE_HISTORY_SQL = "create table "
			+ "table_usr_history" + "(" + "_auto_id"
			+ " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + "imageurl"
			+ " text," + "title" + " text," + "time" + " text," + "url"
			+ " text)";

	public static String CREATE_BOOK_SQL = "create table " + "table_usr_book"
			+ "(" + "_auto_id"
			+ " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + "imageurl"
			+ " text," + "title" + " text," + "time" + " text," + "url"
			+ " text)";

	public static String DROP_HISTORY_SQL = "drop table if exists "
			+ "table_usr_history";
	public static String DROP_BOOK_SQL = "drop table if exists "
			+ "table_usr_book";

	public UserDataTable(Context context, boolean book) {
		this.context = context;
		this.book = book;
	}

	/**
	 * Only non-empty fields are put, so a missing title or image URL is stored as NULL rather than
	 * an empty string.
	 */
	public ContentValues toContentValues(WebsiteInfo website) {
		if (website == null) {
			return null;
		}
		ContentValues cv = new ContentValues();
		if (!TextUtils.isEmpty(website.getUrl())) {
			cv.put("url", website.getUrl());
		}
		if (!TextUtils.isEmpty(website.getTime())) {
			cv.put("time", website.getTime());
		}
		if (!TextUtils.isEmpty(website.getTitle())) {
			cv.put("title", website.getTitle());
		}
		if (!TextUtils.isEmpty(website.getImageUrl())) {
			cv.put("imageurl", website.getImageUrl());
		}
		return cv;
	}

	public void saveWebsite(WebsiteInfo website) {

		if (website == null) {
			return;
		}

		try {
			NewsDatabaseHelper databaseHelper = new NewsDatabaseHelper(context);
			SQLiteDatabase database = databaseHelper.openDatabase();
			ContentValues cv = toContentValues(website);
			if (cv != null) {
				if (!book)
					database.insert("table_usr_history", null, cv);
				else
					database.insert("table_usr_book", null, cv);
			}

			// Trimming uses the same open connection, before the helper is closed.
			if (!book)
				trimHistory(database);
			databaseHelper.closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 历史记录只保留最新的100条
	private void trimHistory(SQLiteDatabase database) {
		// The row count comes from a full query's getCount. With 130 rows, itemCount becomes 30,
		// and the 30 rows with the smallest _auto_id, the oldest, are deleted, leaving 100.
		Cursor cursor = database.query("table_usr_history", HISTORY_COLUMNS,
				null, null, null, null, null);
		int itemCount = cursor.getCount();
		cursor.close();
		if (itemCount > 100) {
			itemCount = itemCount - 100;
			if (!book)
				database.execSQL("delete from table_usr_history where "
						+ "_auto_id"
						+ " in (select "
						+ "_auto_id"
						+ " from table_usr_history order by _auto_id limit "
						+ "0," + itemCount + ");");
		}
	}
}
