/*
 * Logs a throwable at error level under a fixed tag; logLevel starts at WARN, so the check passes
 * unless logLevel holds a lower value.
 */
package com.oa.eastfirst.util;

import android.util.Log;

public class LogUtils {
    private static String tag = "LogUtils";
    private static int logLevel = Log.WARN;
    private static long throttleTime = 0;
    private static final Object lock = new Object();

    public static void logException(Throwable x) {
        if (logLevel >= Log.WARN) {
            Log.e(tag, "", x);
        }
    }

}
