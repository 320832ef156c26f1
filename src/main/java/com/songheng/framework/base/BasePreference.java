package com.songheng.framework.base;

import android.content.Context;

/**
 * A preferences holder whose file name the subclass sets in prefsName.
 */
public class BasePreference {

	protected String prefsName;

	public BasePreference(Context context) {
	}
}
