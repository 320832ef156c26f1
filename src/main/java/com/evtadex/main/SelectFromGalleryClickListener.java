/*
 * Opens the crop library's image picker; the pick result comes back through the activity's
 * onActivityResult to the controller.
 */
package com.evtadex.main;

import android.view.View;

import com.soundcloud.android.crop.Crop;

class SelectFromGalleryClickListener implements View.OnClickListener {
	final MainSettingActivity activity;

	SelectFromGalleryClickListener(MainSettingActivity main_wobble_layout) {
		activity = main_wobble_layout;
	}

	@Override
	public void onClick(View v) {
		Crop.pickImage(activity);
	}
}
