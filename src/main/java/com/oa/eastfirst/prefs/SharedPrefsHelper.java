/*
 * Keeps one process-wide wrapper around the private preference file "shared_prefs", reached
 * through getInstance, and writes each value with the editor method that matches its runtime type,
 * committing every write at once.
 */
package com.oa.eastfirst.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences with typed put.
 */
public class SharedPrefsHelper {

	private static SharedPrefsHelper instance;
	private final SharedPreferences prefs;

	private SharedPrefsHelper(Context context) {
		prefs = context.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
	}

	public static synchronized SharedPrefsHelper getInstance(Context context) {
		if (instance == null) {
			// Uses the application context, so the held instance does not keep the caller's
			// activity or service alive.
			instance = new SharedPrefsHelper(context.getApplicationContext());
		}
		return instance;
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	/** Stores a Boolean, Integer, Long, Float or (any other value as) String. */
	public void put(String key, Object value) {
		SharedPreferences.Editor editor = prefs.edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			// Anything else, null included, goes through String.valueOf, so a null value is stored
			// as the text "null".
			editor.putString(key, String.valueOf(value));
		}
		// commit writes on the calling thread and returns only once the value is stored.
		editor.commit();
	}
}
