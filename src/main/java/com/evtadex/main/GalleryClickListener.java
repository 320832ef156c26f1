/*
 * Click handler set on the settings screen's gallery button; it stores the activity and its click
 * does nothing.
 */
package com.evtadex.main;

import android.view.View;

class GalleryClickListener implements View.OnClickListener {
	final MainSettingActivity activity;

	GalleryClickListener(MainSettingActivity main_wobble_layout) {
		activity = main_wobble_layout;
	}

	@Override
	public void onClick(View v) {

	}
}
