/*
 * Closes the ground overlay screen when the close view is clicked.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class GroundOverlayCloseListener implements View.OnClickListener {

	private final GroundOverlayActivity activity;

	GroundOverlayCloseListener(GroundOverlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
