/*
 * Closes the warning map screen when the close view is clicked.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class YujingdituCloseListener implements View.OnClickListener {

	private final YujingdituActivity activity;

	YujingdituCloseListener(YujingdituActivity activity1) {
		activity = activity1;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
	
}
