/*
 * Reads and writes saved cities in city_manage_table through NewsDatabaseHelper, mapping each
 * CityInfo to a row with toContentValues and back in queryAllCities. Each method builds its own
 * helper, opens the database, does its work and closes it, so no connection is held between calls.
 * Saving, checking and deleting match cities by code, while updateCity targets the row whose id
 * column is 1.
 */
package com.oa.eastfirst.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.oa.solteTro.weathersearch.CityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理城市操作类
 */
public class CityManageDao {

	/**
	 * Used only to build a NewsDatabaseHelper in each method.
	 */
	private Context context;
	private static final byte[] EMPTY_BYTES = new byte[0];

	private static final String[] COLUMNS = new String[]{"city_name","code", "temp", "icon", "id", "city_real_name", "province"};

	public CityManageDao(Context context) {
		this.context = context;
	}

	/**
	 * Returns null for null info. Keys must match city_manage_table's columns: temp holds the
	 * alias ("23°"), icon the weather text, id the index (1 for the located city).
	 */
	public ContentValues toContentValues(CityInfo info) {
		if (info == null)
			return null;
		ContentValues cv = new ContentValues();
		cv.put("city_name",info.getCity());
		cv.put("code",info.getCode());
		cv.put("temp",info.getAlias());
		cv.put("icon",info.getEnglishName());
		cv.put("id",info.getIndex());
		cv.put("city_real_name",info.getRealCity());
		cv.put("province",info.getProvince());
		return cv;
	}

	/**
	 *  存储一个CityInfo对象
	 */
	public void saveCity(CityInfo info) {
		if (info == null)
			return;
		try {
			NewsDatabaseHelper dbHelper = new NewsDatabaseHelper(context);
			SQLiteDatabase db = dbHelper.openDatabase();
			ContentValues cv = toContentValues(info);
			if (cv != null) {
				// The lookup by code turns a repeated save of the same city into a no-op, because
				// replace runs only when the query finds no row. Any exception is printed and
				// swallowed.
				Cursor cursor = db.query("city_manage_table", COLUMNS, "code=?",
						new String[]{info.getCode()}, null, null, null);
				// only insert when no city with this code exists
				if (!cursor.moveToFirst()) {
					db.replace("city_manage_table", null, cv);
				}
				cursor.close();
			}
			dbHelper.closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 *  对应CityInfo对象是否存在
	 */
	public boolean hasCityByCode(CityInfo info) {
		// info must not be null, because its code is read for the query. The result is true when
		// at least one row has that code.
		NewsDatabaseHelper dbHelper = new NewsDatabaseHelper(context);
		SQLiteDatabase db = dbHelper.openDatabase();
		Cursor cursor = db.query("city_manage_table", COLUMNS, "code=?",
				new String[]{info.getCode()}, null, null, null);
		boolean has = cursor.moveToFirst();
		cursor.close();
		dbHelper.closeDatabase();
		return has;
	}

	/**
	 * 查询是否拥有相同ID的CityInfo
	 */
	public boolean hasCityById(int id) {
		NewsDatabaseHelper dbHelper = new NewsDatabaseHelper(context);
		SQLiteDatabase db = dbHelper.openDatabase();
		// The int id is passed as a string selection argument; for example, 1 becomes "1".
		Cursor cursor = db.query("city_manage_table", COLUMNS, "id=?",
				new String[]{id + ""}, null, null, null);
		boolean has = cursor.moveToFirst();
		cursor.close();
		dbHelper.closeDatabase();
		return has;
	}

	/**
	 *  查询所有CityInfo对象
	 */
	public List<CityInfo> queryAllCities() {
		List<CityInfo> messageList = new ArrayList<>();
		NewsDatabaseHelper dbHelper = new NewsDatabaseHelper(context);
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			Cursor cursor = db.query("city_manage_table",
					COLUMNS, null,
					null, null, null, null);
			// On an empty cursor, moveToFirst leaves it after the last row, so the loop body never
			// runs and an empty list comes back. On any exception the method returns whatever rows
			// it read before the failure.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				CityInfo info = new CityInfo();
				info.setCity(cursor.getString(cursor.getColumnIndex("city_name")));
				info.setCode(cursor.getString(cursor.getColumnIndex("code")));
				info.setEnglishName(cursor.getString(cursor.getColumnIndex("icon")));
				info.setAlias(cursor.getString(cursor.getColumnIndex("temp")));
				info.setIndex(cursor.getInt(cursor.getColumnIndex("id")));
				info.setProvince(cursor.getString(cursor.getColumnIndex("province")));
				info.setRealCity(cursor.getString(cursor.getColumnIndex("city_real_name")));
				messageList.add(info);
				cursor.moveToNext();
			}
			cursor.close();
			return messageList;
		} catch (Exception e) {
			return messageList;
		} finally {
			dbHelper.closeDatabase();
		}
	}

	/**
	 * 删除对应code的CityInfo对象
	 */
	public boolean deleteCityByCode(String code) {
		NewsDatabaseHelper dbHelper = new NewsDatabaseHelper(context);
		try {
			SQLiteDatabase db = dbHelper.openDatabase();
			db.delete("city_manage_table", "code =?",  new String[]{code});
			// The logged count comes from a second query through a fresh helper. Both paths return
			// true.
			Log.e("zb", "个数" + queryAllCities().size());
			return true;
		} catch(Exception e){
			e.printStackTrace();
		}finally {
			dbHelper.closeDatabase();
		}
		return true;
	}

	/**
	 * 更新CityInfo对象
	 */
	public void updateCity(CityInfo cityInfo){
		NewsDatabaseHelper dbHelper = new NewsDatabaseHelper(context);
		SQLiteDatabase db = dbHelper.openDatabase();
		ContentValues cv = toContentValues(cityInfo);
		// Overwrites the row whose id is 1 with every field of cityInfo, whatever that city's own
		// index is.
		db.update("city_manage_table",cv,"id =?",new String[]{"1"});
		dbHelper.closeDatabase();
	}


	public void clearCity(){
		NewsDatabaseHelper dbHelper = new NewsDatabaseHelper(context);
		SQLiteDatabase db = dbHelper.openDatabase();
		// Removes every row but leaves the table in place.
		db.execSQL("delete from city_manage_table");
		dbHelper.closeDatabase();

	}

	public void saveCities(List<CityInfo> infoList){
		NewsDatabaseHelper dbHelper = new NewsDatabaseHelper(context);
		SQLiteDatabase db = dbHelper.openDatabase();
		// Each city goes through replace, so infoList must not be null.
		for (CityInfo cityInfo : infoList) {
			ContentValues cv = toContentValues(cityInfo);
			db.replace("city_manage_table",null,cv);
		}
		dbHelper.closeDatabase();

	}
}
