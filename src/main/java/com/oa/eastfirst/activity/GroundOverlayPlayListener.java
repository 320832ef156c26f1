/*
 * Play/pause button for the ground overlay: each click flips playing and then starts or stops
 * playback.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class GroundOverlayPlayListener implements View.OnClickListener {

	private final GroundOverlayActivity activity;

	GroundOverlayPlayListener(GroundOverlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Clicks are ignored until the handler's setup message has set stopped to true.
		if (activity.stopped) {
			activity.playing = !activity.playing;
			if (activity.playing) {
				activity.startPlay();
			} else {
				activity.stopPlay();
			}
		}
	}
}
