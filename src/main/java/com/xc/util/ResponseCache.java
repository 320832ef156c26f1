/*
 * SQLite cache of serialized response objects keyed by request key, each row stamped with its
 * insert time in milliseconds. A lazily created singleton opens or creates cacheData.db and the
 * ResDataCache table on first use. saveData chooses between insert and update. hasValidData and
 * getData count a row as fresh only when insertTime is later than now minus the given window.
 * ObjectSerializer turns objects into blobs and back.
 */
package com.xc.util;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.Date;

/**
 * 服务端返回数据的通用缓存
 * 1.做数据的存储。
 * 2.做数据的查询，读取
 */
public class ResponseCache {

	private static ResponseCache instance;
	private SQLiteDatabase database = null;

	private ResponseCache(Application context) {
		openDatabase(context);
	}

	/**
	 * Not synchronized. The first Application opens the database, and later arguments are ignored.
	 */
	public static ResponseCache getInstance(Application context) {
		if (instance == null) {
			instance = new ResponseCache(context);
		}
		return instance;
	}

	public void openDatabase(Application context) {
		// MODE_PRIVATE limits the database file to this app.
		database = context.openOrCreateDatabase("cacheData.db", Context.MODE_PRIVATE, null);
		createTable();
	}

	@Override
	protected void finalize() {
		if (database != null)
			database.close();
	}

	public void createTable() {
		// reqParamMD5Key is the primary key, so a key has at most one row. That is why saveData
		// checks hasData and updates an existing row instead of inserting a second one.
		String sql = "create table if not exists ResDataCache (" + "reqParamMD5Key TEXT primary key, "
						+ "insertTime INTEGER, " + "resData BLOB" + ") ;";
		database.execSQL(sql);
	}

	public boolean insertData(String requestKey, Object resData) {
		boolean success = false;
		// A null key or null data returns false without touching the database.
		if (requestKey == null || resData == null)
			return success;
		SQLiteStatement insertStmt = null;
		try {
			insertStmt = database.compileStatement(
					"insert into ResDataCache(reqParamMD5Key,resData,insertTime) values (?,?,?);");
			insertStmt.bindString(1, requestKey);
			insertStmt.bindBlob(2, ObjectSerializer.serialize(resData));
			insertStmt.bindLong(3, new Date().getTime());
			long insertSuccess = insertStmt.executeInsert();
			// executeInsert returns -1 when no row was inserted. A thrown exception also leaves
			// the result false.
			success = (insertSuccess != -1);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (insertStmt != null) {
				insertStmt.close();
			}
		}
		return success;
	}

	public boolean updateData(String requestKey, Object resData) {
		// Stays true even when no row matches, because execute does not report how many rows
		// changed.
		boolean success = true;
		if (requestKey == null || resData == null) {
			success = false;
		} else {
			SQLiteStatement updateStmt = null;
			try {
				updateStmt = database.compileStatement(
						"update ResDataCache set resData=?,insertTime=? where reqParamMD5Key = ?;");
				updateStmt.bindBlob(1, ObjectSerializer.serialize(resData));
				updateStmt.bindLong(2, new Date().getTime());
				updateStmt.bindString(3, requestKey);
				updateStmt.execute();
			} catch (Exception e) {
				success = false;
				e.printStackTrace();
			} finally {
				if (updateStmt != null) {
					updateStmt.close();
				}
			}
		}
		return success;
	}

	/**
	 * When refresh is false, a row stored 10 days ago passes the 100-day check and true is
	 * returned without writing anything. A row 120 days old is stale, so hasData leads to an
	 * update. When refresh is true, the data is always written.
	 */
	public boolean saveData(String requestKey, Object resData, boolean refresh) {
		if (!refresh) {
			if (hasValidData(requestKey, 100l * 24 * 60 * 60 * 1000)) // 百天
				return true;
			else {
				if (hasData(requestKey)) {
					return updateData(requestKey, resData);
				} else {
					return insertData(requestKey, resData);
				}
			}
		} else {
			if (hasData(requestKey)) {
				return updateData(requestKey, resData);
			} else {
				return insertData(requestKey, resData);
			}
		}

	}

	public boolean hasData(String requestKey) {
		boolean result = false;
		String sql = "select * from ResDataCache where reqParamMD5Key=?";
		Cursor cursor = null;
		try {
			// String.valueOf turns a null key into the text "null", which is what the query then
			// matches.
			cursor = database.rawQuery(sql, new String[] { String.valueOf(requestKey) });
			result = (cursor.getCount() > 0);
		} finally {
			cursor.close();
		}

		return result;
	}

	public boolean hasValidData(String requestKey, long validTime) {
		boolean hasValid = false;
		final long currentTime = new Date().getTime();

		long validTimeLong = validTime;
		// With the 100-day window of 8,640,000,000 ms, only rows written after now minus that
		// amount match. Because the comparison is strict, a row exactly at the boundary counts as
		// stale.
		long availableTime = currentTime - validTimeLong;
		Log.d("ResDataCacheDBHelper", "curr" + new Date().getTime());
		Log.d("ResDataCacheDBHelper", "valideTimeLong" + validTimeLong);
		Log.d("ResDataCacheDBHelper", "availableTime" + availableTime);
		// The cutoff is formatted into the SQL as a number, while the key is bound as a parameter.
		String sql = String.format(
				"select * from ResDataCache where " + "reqParamMD5Key=? and insertTime>%d;",
				availableTime);
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql, new String[] { String.valueOf(requestKey) });
			hasValid = (cursor.getCount() > 0);
		} finally {
			cursor.close();
		}
		return hasValid;
	}

	public Object getData(String requestKey, long validTime) {
		Object obj = null;
		// A null key returns null without a query.
		if (requestKey != null) {
			final long currentTime = new Date().getTime();

			long validTimeLong = validTime;
			long availableTime = currentTime - validTimeLong;
			String sql = String.format(
					"select * from ResDataCache where " + "reqParamMD5Key=? and insertTime>%d;",
					availableTime);

			Cursor cursor = database.rawQuery(sql, new String[] { requestKey });
			// Only the first matching row is read; the primary key allows at most one. The blob
			// column is found by name because the query selects all columns.
			if (cursor.moveToNext()) {
				obj = ObjectSerializer.deserialize(cursor.getBlob(cursor.getColumnIndex("resData")));
			}
			cursor.close();
		}
		return obj;
	}

}
