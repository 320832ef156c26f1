/*
 * Closes the hourly observation screen when the close view is clicked.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class  ZhengdianCloseListener implements View.OnClickListener {

	private final ZhengdianshikuangActivity activity;

	ZhengdianCloseListener(ZhengdianshikuangActivity activity1) {
		activity = activity1;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
	
}
