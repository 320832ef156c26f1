/*
 * Uses the same cached-handle pattern over the private eastday preferences file, storing only
 * strings; clearAll commits removal of every key in that file.
 */
package com.oa.eastfirst.util;

import android.content.Context;
import android.content.SharedPreferences;

public class EastdayPrefs {
	private static SharedPreferences prefs;

	public static void putString(Context context, String key, String value) {
		// Cached on first use, so later calls reuse this handle whatever context they pass.
		if (prefs == null) {
			prefs = context.getSharedPreferences("eastday", Context.MODE_PRIVATE);
		}
		prefs.edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key, String defaultValue) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("eastday", Context.MODE_PRIVATE);
		}
		return prefs.getString(key, defaultValue);
	}
	public static void clearAll(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("eastday", Context.MODE_PRIVATE);
		}
		prefs.edit().clear().commit();
	}
}
