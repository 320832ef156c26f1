/*
 * Gathers separate helpers over Android APIs: screen size from the resources' display metrics, a
 * device id with a fallback, the manufacturer, a weekday name for a date, a same-day check against
 * a stored day, and bitmap loading and scaling. The methods share no state apart from the WEEKDAYS
 * table. The bitmap helpers chain: getScaledResourceBitmap decodes the resource and passes the
 * result to scaleBitmap.
 */
package com.oa.eastfirst.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Screen, device, date and bitmap helpers.
 */
public class NetworkUtil2 {

	/**
	 * Indexed 0 to 6 starting from Sunday, which matches Calendar.DAY_OF_WEEK minus one.
	 */
	private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/** The phone's IMEI where the app may read it, else the Android id. */
	public static String getDeviceId(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// A SecurityException here leaves id null, so the Android id below is used instead.
			id = tm.getDeviceId();
		} catch (SecurityException e) {
			// API 29+ keeps the IMEI from apps
		}
		if (id == null) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id == null ? "" : id;
	}

	public static String getPhoneType() {
		return Build.MANUFACTURER;
	}

	/** The weekday of the date, e.g. 星期三. */
	public static String getWeekday(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7); a Wednesday gives 4, which selects
		// index 3.
		return WEEKDAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** Whether time falls on the day stored (yyMMdd) under is_the_same_day_share. */
	public static boolean isSameDay(Context context, long time) {
		// The day is formatted in the default time zone, so the comparison is by local calendar
		// day. With nothing stored, the "" default never equals a six-digit day and the result is
		// false.
		String day = new SimpleDateFormat("yyMMdd").format(new Date(time));
		return day.equals(DefaultPrefs.getString(context, "is_the_same_day_share", ""));
	}

	public static Bitmap getBitmapFromUri(Context context, Uri uri) {
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			// Any failure to open or read the stream, such as a missing file or a denied
			// permission, yields null. Data that BitmapFactory can't decode also yields null.
			return null;
		} finally {
			// Runs on every path, including when openInputStream threw and in is still null.
			FileUtils.closeQuietly(in);
		}
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		// A null bitmap or a non-positive target size returns the input unchanged instead of
		// scaling it.
		if (bitmap == null || width <= 0 || height <= 0) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static Bitmap getScaledResourceBitmap(Resources res, int resId, int width, int height) {
		// When the resource can't be decoded, null goes to scaleBitmap, which returns it as is.
		return scaleBitmap(BitmapFactory.decodeResource(res, resId), width, height);
	}
}
