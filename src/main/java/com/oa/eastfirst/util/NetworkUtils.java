package com.oa.eastfirst.util;

import android.content.Context;

public class NetworkUtils {

	/** Offline, a cached copy of any age is better than nothing. */
	public static boolean shouldUseCache(Context context) {
		return !NetworkHelper.isNetworkAvailable(context);
	}
}
