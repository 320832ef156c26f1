/*
 * Abstract list adapter base that keeps the given context and derives its resources and layout
 * inflater once at construction, so subclasses only supply the BaseAdapter item methods.
 */
package com.oa.eastfirst.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

public abstract class BaseListAdapter extends BaseAdapter{
	protected Context context;
	protected Resources resources;
	protected LayoutInflater inflater;

	public BaseListAdapter(Context context) {
		super();
		this.context = context;
		resources = this.context.getResources();
		inflater = LayoutInflater.from(this.context);
	}
}
