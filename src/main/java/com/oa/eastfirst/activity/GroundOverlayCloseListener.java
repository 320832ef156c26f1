package com.oa.eastfirst.activity;

import android.view.View;

/**
 * Close button handler that finishes the GroundOverlayActivity.
 */
class GroundOverlayCloseListener implements View.OnClickListener {

	private final GroundOverlayActivity _this;

	GroundOverlayCloseListener(GroundOverlayActivity activity) {
		_this = activity;
	}

	@Override
	public void onClick(View view) {
		_this.finish();
	}
}
