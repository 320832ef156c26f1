package com.oa.eastfirst.activity;

import com.oa.eastfirst.ui.widget.VideoSuperPlayer;

/**
 * Closing or finishing playback ends the activity. The screen toggle ends it only from landscape.
 */
class FullVideoPlayerListener implements VideoSuperPlayer.PlaybackListener {

	private final FullVideoActivity _this;

	FullVideoPlayerListener(FullVideoActivity activity) {
		_this = activity;
	}

	@Override
	public void onFullscreen() {
		// 0 is the landscape orientation
		if (_this.getRequestedOrientation() == 0) {
			_this.finish();
		}
	}

	@Override
	public void onStop() {
		_this.finish();
	}

	@Override
	public void onComplete() {
		_this.finish();
	}
	
}
