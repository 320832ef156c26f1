package com.oa.eastfirst.activity;

import android.view.View;

class GroundOverlayPlayListener implements View.OnClickListener {

	private final GroundOverlayActivity _this;

	GroundOverlayPlayListener(GroundOverlayActivity activity) {
		_this = activity;
	}

	@Override
	public void onClick(View view) {
		// Play and pause toggle only once stopped is true, which the handler sets after initial
		// setup.
		if (_this.stopped) {
			_this.playing = !_this.playing;
			if (_this.playing) {
				_this.startPlay();
			} else {
				_this.stopPlay();
			}
		}
	}
}
