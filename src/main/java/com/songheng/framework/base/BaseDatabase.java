package com.songheng.framework.base;

import android.util.Log;

/**
 * Base of the app's table classes: logging under the subclass's name.
 */
public class BaseDatabase {

	protected void log(String msg) {
		Log.d(getClass().getSimpleName(), msg);
	}
}
