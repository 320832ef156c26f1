/*
 * Crop button handler: on click it builds a file uri for the app's content picture and asks the
 * settings controller to crop it.
 */
package com.evtadex.main;

import android.net.Uri;
import android.view.View;

class CropClickListener implements View.OnClickListener {
	final MainSettingActivity activity;

	CropClickListener(MainSettingActivity main_wobble_layout) {
		activity = main_wobble_layout;
	}

	@Override
	public void onClick(View v) {
		Uri sourceUri = Uri.fromFile(ImageUtils.contentUriFile);
		ImageUtils.hasContentUri();
		activity.controller.cropImage(sourceUri);
	}
}
