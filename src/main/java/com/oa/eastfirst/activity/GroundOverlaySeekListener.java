/*
 * Lets the user scrub the ground overlay animation to a chosen frame, which stops playback.
 */
package com.oa.eastfirst.activity;

import android.widget.SeekBar;

class GroundOverlaySeekListener implements SeekBar.OnSeekBarChangeListener {

	private final GroundOverlayActivity activity;

	GroundOverlaySeekListener(GroundOverlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekbar) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekbar) {

	}

	@Override
	public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
		// Only user drags count; the handler's own setProgress calls pass fromUser false, so they
		// do not feed back into this method. Drags are also ignored before setup ends.
		if (flag && activity.stopped) {
			// Cancels the queued tick so the animation cannot move past the chosen frame.
			activity.handler.removeMessages(1);
			activity.currentIndex = i;
			activity.showCurrentFrame();
			activity.stopPlay();
		}
	}

}
