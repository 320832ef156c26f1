/*
 * Base for view helpers that, from any context, keeps the application context plus the resources,
 * inflater and a new AQuery built on it.
 */
package com.oa.eastfirst.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;

import com.androidquery.AQuery;

public class BaseViewHelper {
	protected Context appContext;
	protected Resources resources;
	protected LayoutInflater inflater;
	protected AQuery aQuery;

	public BaseViewHelper(Context context) {
		init(context);
	}

	public void init(Context context) {
		// Because only the application context is stored, the helper does not keep a reference to
		// an Activity passed in.
		this.appContext = context.getApplicationContext();
		resources = this.appContext.getResources();
		inflater = LayoutInflater.from(this.appContext);
		aQuery = new AQuery(this.appContext);
	}
}
