package com.oa.eastfirst.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags of first runs and guides, in their own preferences file.
 */
public class PreferenceUtil {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	/** The stored text, "" when absent. */
	public static String getString(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	/** Whether the flag has been set (to any text). */
	public static boolean checkFlag(Context context, String key) {
		return getString(context, key).length() > 0;
	}
}
