/*
 * SQLite storage for messages in table_message, opened and closed through NewsDatabaseHelper
 * around each operation. toContentValues maps a MessageInfo to the nine columns. insert,
 * replaceAll and update write through that mapping. loadAll reads the columns back in the same
 * order and rebuilds each message with MessageFactory, using the stored type name as the class
 * name. The id column is the primary key.
 */
package com.oa.eastfirst.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oa.eastfirst.db.NewsDatabaseHelper;
import com.songheng.framework.base.BaseDao;

import java.util.ArrayList;
import java.util.List;

public class MessageDao extends BaseDao {
	
	private static MessageDao instance;
	
	/**
	 * Lazily creates one shared instance bound to the application context. A null context before
	 * the first creation returns null. The method is not synchronized.
	 */
	public static MessageDao getInstance(Context context) {
		if (instance==null && context!=null) {
			context = context.getApplicationContext();
			instance = new MessageDao(context);
		}
		return instance;
	}
	
	NewsDatabaseHelper helper;
	private Context context;
	
	public MessageDao(Context context) {
		this.context = context;
		this.helper = new NewsDatabaseHelper(context);
	}
	
	/**
	 * Returns null for a null message. The read flag is stored as 1 or 0.
	 */
	public ContentValues toContentValues(MessageInfo msg) {
		ContentValues values = null;
		if (msg!=null) {
			values = new ContentValues();

			values.put("id", msg.getId());
			values.put("category", msg.getCategory());
			values.put("type", msg.getType());
			values.put("title", msg.getTitle());
			values.put("summary", msg.getSummary());
			values.put("isreaded", msg.isRead()?1:0);
			values.put("createdate", msg.getCreateDate());
			values.put("readdate", msg.getReadDate());
			values.put("url", msg.getUrl());
		}
		return values;
	}
	
	public void insert(MessageInfo msg) {
		if (msg!=null) {
			try {
				SQLiteDatabase db = helper.openDatabase();
				ContentValues values = toContentValues(msg);
				if (values!=null) {
					// SQLiteDatabase.insert reports a conflict on an existing id by returning -1
					// rather than throwing, so a duplicate leaves the old row in place.
					db.insert("table_message",
							null,values);
				}
				helper.closeDatabase();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void replaceAll(List<MessageInfo> msgs) {
		// A null or empty list leaves the table untouched, so this method can never empty the
		// table.
		if (msgs!=null && msgs.size()>0) {
			try {
				SQLiteDatabase db = helper.openDatabase();
				// Every row is deleted first, then each message is inserted in list order.
				db.delete("table_message",
						null,null);
				for (MessageInfo msg: msgs) {
					ContentValues values = toContentValues(msg);
					if (values!=null) {
						db.insert("table_message",
							null,values);
					}
				}
				helper.closeDatabase();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The order of these columns fixes the indexes 0 to 8 that loadAll reads.
	 */
	private static final String[] columns = new String[] {
	        "id", "category", "type", 
	        "title", "summary", "isreaded",
	        "createdate","readdate","url"
	    };

	/**
	 * isreaded holds 1 or 0. The date columns hold text such as the output of
	 * MessageInfo.formatTime.
	 */
	public static String createTableSql =
			"create table table_message("
					+ "id TEXT PRIMARY KEY NOT NULL,"
					+ "category integer,"
					+ "type text,"
					+ "title text,"
					+ "summary text,"
					+ "isreaded integer,"
					+ "createdate text,"
					+ "readdate text,"
					+ "url text)";

	public static String dropTableSql =
			"drop table if exists table_message";
	
	public List<MessageInfo> loadAll() {
		List<MessageInfo> list = new ArrayList<MessageInfo>();
		try {
			SQLiteDatabase db = helper.openDatabase();
			// With no selection or order, every row is returned in whatever order SQLite gives.
			Cursor c = db.query("table_message",
					columns, null, null,
					null, null, null);
			try {
			while (c.moveToNext()) {
				String id = c.getString(0);
				int category = c.getInt(1);
				String type = c.getString(2);
				String title = c.getString(3);
				String summary = c.getString(4);
				// Only the value 1 counts as read.
				boolean isread = c.getInt(5)==1;
				String createdate = c.getString(6);
				String readdate = c.getString(7);
				String url = c.getString(8);
				
				// An unknown type name throws ClassNotFoundException, which ends the loop; after
				// closing, the messages read so far are returned.
				MessageInfo msg = MessageFactory.create(id, category,type,title,summary,
						isread,createdate,readdate,url);
				list.add(msg);
			}
			} finally {
			c.close();
			helper.closeDatabase();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Unlike the other writes, this has no try block, so database errors reach the caller. msg
	 * must not be null.
	 */
	public void update(MessageInfo msg) {
		SQLiteDatabase db = helper.openDatabase();
		ContentValues values = toContentValues(msg);
		db.update("table_message",
				values,"id=?", new String[]{msg.getId()});
		helper.closeDatabase();
	}
	
}
