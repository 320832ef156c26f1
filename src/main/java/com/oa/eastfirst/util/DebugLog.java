/*
 * Logs a throwable at error level under the given tag, unless logging is switched off or the
 * throwable is null.
 */
package com.oa.eastfirst.util;

import android.util.Log;

public class DebugLog {
    private static boolean enabled = true;

	public static void logError(String tag, Throwable e) {
		if (!enabled || e == null) {
			return;
		}
		Log.e(tag, tag, e);
	}	
}
