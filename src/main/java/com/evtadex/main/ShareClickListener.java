/*
 * Share button click handler; it stores the activity and its click does nothing.
 */
package com.evtadex.main;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
	final MainSettingActivity activity;

	ShareClickListener(MainSettingActivity main_wobble_layout) {
		activity = main_wobble_layout;
	}

	@Override
	public void onClick(View v) {

	}
}
