/*
 * Closes the image screen when the close view is clicked.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class ImageCloseListener implements View.OnClickListener {

	private final ImageActivity activity;

	ImageCloseListener(ImageActivity activity1) {
		activity = activity1;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
