/*
 * Holds, as a Runnable, the step that adds one image view to a weather detail fragment's guide
 * layout, which must run on the UI thread.
 */
package com.oa.eastfirst.fragemnt;

import android.widget.ImageView;

class AddViewRunnable implements Runnable {

	final WeatherDetailFragment fragment;
	final ImageView imageView;

	AddViewRunnable(WeatherDetailFragment weatherdetailfragment,
					ImageView imageview) {
		fragment = weatherdetailfragment;
		imageView = imageview;
	}

	@Override
	public void run() {
		// The view must not already have a parent, or addView throws an IllegalStateException.
		fragment.guideLayout.addView(imageView);
	}
}
