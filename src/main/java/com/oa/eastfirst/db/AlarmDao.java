/*
 * Static helpers that read and write alarm records through the content resolver rather than the
 * database directly, converting between AlarmInfo objects and rows. LockProvider serves an alarm
 * table whose columns match COLUMNS. Its insert, update and delete notify observers of the URI
 * after a change.
 */
package com.oa.eastfirst.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.oa.eastfirst.entity.AlarmInfo;
import com.oa.eastfirst.util.StringUtil;

import java.util.ArrayList;

public class AlarmDao implements BaseColumns {

  public final static Uri CONTENT_URI = Uri.parse("content://com.soltetro.setting/alarm");

  /**
   * The names must match the alarm table's columns exactly, since queryAlarms looks each one up by
   * name with getColumnIndex.
   */
  public final static String[] COLUMNS = {_ID, "Name", "Time",
      "Content", "Type", "Expired", "Days",
      "CurrentDays", "Repeat", "CreateTime",
      "Enable", "Editable"};

  public final static String[] ID_COLUMNS = {_ID};

  /**
   * A null info is ignored and nothing is inserted.
   */
  public static void insertAlarm(Context context, AlarmInfo info) {
    if (info != null) {
      ContentValues contentValues = info.getContentValues();
      context.getContentResolver().insert(CONTENT_URI, contentValues);
    }
  }

  /**
   * Returns an empty list, never null, when the resolver gives no cursor or the cursor has no
   * rows. String columns pass through StringUtil.safeString before they are stored on the
   * AlarmInfo. When no exception is thrown, the cursor is closed before the list is returned.
   */
  public static ArrayList<AlarmInfo> queryAlarms(Context context) {
    Cursor cursor = context.getContentResolver().query(CONTENT_URI, COLUMNS,
        null, null, null);
    ArrayList<AlarmInfo> alarms = new ArrayList<AlarmInfo>();
    if (cursor != null && cursor.getCount() > 0)
      while (cursor.moveToNext()) {
        AlarmInfo info = new AlarmInfo();
        String id = cursor.getString(cursor.getColumnIndex(AlarmDao._ID));
        String name = cursor.getString(cursor.getColumnIndex("Name"));
        String content = cursor.getString(cursor
            .getColumnIndex("Content"));
        int time = cursor.getInt(cursor.getColumnIndex("Time"));
        int type = cursor.getInt(cursor.getColumnIndex("Type"));
        int expired = cursor.getInt(cursor.getColumnIndex("Expired"));
        int enable = cursor.getInt(cursor.getColumnIndex("Enable"));
        String days = cursor.getString(cursor.getColumnIndex("Days"));
        String currentDays = cursor.getString(cursor
            .getColumnIndex("CurrentDays"));
        int repeat = cursor.getInt(cursor.getColumnIndex("Repeat"));
        long createTime = cursor.getLong(cursor
            .getColumnIndex("CreateTime"));
        int editAble = cursor.getInt(cursor.getColumnIndex("Editable"));
        info.mId = StringUtil.safeString(id);
        info.mName = StringUtil.safeString(name);
        info.mContent = StringUtil.safeString(content);
        info.mTime = time;
        info.mType = type;
        info.mExpired = expired;
        info.mEnable = enable;
        info.mRepeat = repeat;
        info.mCreate = createTime;
        info.mEditAble = editAble;
        info.setDays(days);
        info.setCurrentDays(currentDays);
        alarms.add(info);
      }
    if (cursor != null)
      cursor.close();
    return alarms;
  }

  /**
   * Rows are matched on _id equal to info.mId, so mId must hold the row id that queryAlarms read.
   * info must not be null.
   */
  public static void updateAlarm(Context context, AlarmInfo info) {
    context.getContentResolver().update(CONTENT_URI,
        info.getContentValues(), AlarmDao._ID + "=" + info.mId, null);
  }

  public static void deleteAlarm(Context context, AlarmInfo info) {
    context.getContentResolver().delete(CONTENT_URI,
        AlarmDao._ID + "=" + info.mId, null);
  }
}
