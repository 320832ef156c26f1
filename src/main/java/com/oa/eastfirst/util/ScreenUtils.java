package com.oa.eastfirst.util;

import android.content.Context;

public class ScreenUtils {

	/** The prefix of per-app preference keys: the package name. */
	public static String getPrefix(Context context) {
		return context.getPackageName();
	}
}
