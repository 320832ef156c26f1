/*
 * Closes the full-screen video activity when playback stops, when it completes, or when the
 * fullscreen toggle is pressed while the activity is in landscape.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.ui.widget.VideoSuperPlayer;

class FullVideoPlayerListener implements VideoSuperPlayer.PlaybackListener {

	private final FullVideoActivity activity;

	FullVideoPlayerListener(FullVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFullscreen() {
		// 0 is the landscape orientation
		if (activity.getRequestedOrientation() == 0) {
			// In any other orientation the toggle is ignored and the activity stays open.
			activity.finish();
		}
	}

	@Override
	public void onStop() {
		activity.finish();
	}

	@Override
	public void onComplete() {
		activity.finish();
	}
	
}
