/*
 * Static helpers that read and write booleans, strings, ints and longs in the private preferences
 * file itheima58. The SharedPreferences handle is looked up from the first caller's context and
 * cached in a static field, so later calls ignore their context argument. Every put method except
 * putString commits synchronously.
 */
package com.oa.eastfirst.util;

import android.content.Context;
import android.content.SharedPreferences;

public class DefaultPrefs {
	private static SharedPreferences prefs;

	/**
	 * The value is unboxed when passed to the editor, so a null Boolean throws
	 * NullPointerException; the same holds for defaultValue in getBoolean.
	 */
	public static void putBoolean(Context context, String key, Boolean value) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("itheima58", Context.MODE_PRIVATE);
		}
		prefs.edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, Boolean defaultValue) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("itheima58", Context.MODE_PRIVATE);
		}
		return prefs.getBoolean(key, defaultValue);
	}

	public static void putString(Context context, String key, String value) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("itheima58", Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.apply();
		editor.commit();
	}

	public static String getString(Context context, String key, String defaultValue) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("itheima58", Context.MODE_PRIVATE);
		}
		return prefs.getString(key, defaultValue);
	}

	public static void putInt(Context context, String key, int value) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("itheima58", Context.MODE_PRIVATE);
		}
		prefs.edit().putInt(key, value).commit();
	}

	/**
	 * Returns defaultValue when the key is absent; a key stored under a different type makes
	 * SharedPreferences throw ClassCastException.
	 */
	public static int getInt(Context context, String key, int defaultValue) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("itheima58", Context.MODE_PRIVATE);
		}
		return prefs.getInt(key, defaultValue);
	}
	public static void putLong(Context context, String key, long millis) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("itheima58", Context.MODE_PRIVATE);
		}
		prefs.edit().putLong(key, millis).commit();
	}

	public static long getLong(Context context, String key, long defaultValue) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("itheima58", Context.MODE_PRIVATE);
		}
		return prefs.getLong(key, defaultValue);
	}

}
