package com.oa.eastfirst.activity;

import android.widget.SeekBar;

class GroundOverlaySeekListener implements SeekBar.OnSeekBarChangeListener {

	private final GroundOverlayActivity _this;

	GroundOverlaySeekListener(GroundOverlayActivity activity) {
		_this = activity;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekbar) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekbar) {

	}

	@Override
	public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
		// Only user drags after setup apply. Pending frame ticks are dropped so the chosen frame
		// stays, then playback stops.
		if (flag && _this.stopped) {
			_this.handler.removeMessages(1);
			_this.currentIndex = i;
			_this.showCurrentFrame();
			_this.stopPlay();
		}
	}

}
