/*
 * Forwards debug and error messages to android.util.Log under the caller's tag; printStackTrace
 * logs a throwable's full trace as a single error-level message.
 */
package com.songheng.framework.util;

import android.util.Log;

public class Logger {

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void debug(String tag, String msg, Throwable tr) {
		Log.d(tag, msg, tr);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void error(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}

	public static void printStackTrace(String tag, Throwable tr) {
		Log.e(tag, Log.getStackTraceString(tr));
	}
}
