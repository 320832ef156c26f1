package com.oa.eastfirst.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * Serves only the alarm table. The Uri is never used to choose a table or row, only for change
 * notification.
 */
public class LockProvider extends ContentProvider {
	private NewsDatabaseHelper dbHelper;

	@Override
	public int delete(Uri uri, String where, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int deletedNum = db.delete("alarm", where, selectionArgs);
		// Observers are notified only when at least one row was removed.
		if (deletedNum > 0) {
			notifyUriChanged(uri);
		}
		return deletedNum;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// insert returns -1 on failure, so any rowID of zero or less ends in the SQLException
		// below.
		long rowID = db.insert("alarm", "", values);
		if (rowID > 0) {
			Uri rowUri = ContentUris.withAppendedId(uri, rowID);
			// Observers are notified with the new row's Uri, while update and delete notify with
			// the Uri passed in.
			getContext().getContentResolver().notifyChange(rowUri, null);
			return rowUri;
		}

		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public boolean onCreate() {
		dbHelper = new NewsDatabaseHelper(getContext());
		return (dbHelper == null ? false : true);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		builder.setTables("alarm");
		Cursor cursor = builder.query(db, projection, selection, selectionArgs,
				null, null, sortOrder);
		// Observers of uri or its descendants are told to re-query when notifyChange is sent for
		// it.
		cursor.setNotificationUri(this.getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int userdNum = db.update("alarm", values, where, selectionArgs);
		if (userdNum > 0) {
			notifyUriChanged(uri);
		}
		return userdNum;
	}

	private void notifyUriChanged(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
	}
}
