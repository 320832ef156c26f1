package com.oa.eastfirst.base;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A page that is not a fragment: subclasses fill fl_content in initData; rootView is what the
 * host shows.
 */
public abstract class BasePager {

	public Activity mActivity;
	public View rootView;
	public FrameLayout fl_content;

	public BasePager(Activity activity) {
		mActivity = activity;
		fl_content = new FrameLayout(activity);
		rootView = fl_content;
	}

	public abstract void initData();
}
