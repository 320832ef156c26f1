/*
 * Drives the ground overlay animation on the activity's handler.
 */
package com.oa.eastfirst.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class GroundOverlayHandler extends Handler {

	private final GroundOverlayActivity activity;

	GroundOverlayHandler(GroundOverlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		default:
			break;
		// Message 0 finishes setup: it starts playback, sets stopped to true and hides the mask;
		// the play and seek listeners act only once stopped is true.
		case 0:
			try {
				activity.mapHelper.initMap();
				activity.startPlay();
				activity.stopped = true;
				activity.maskView.setVisibility(View.GONE);
			} catch (Exception exception) {
				exception.printStackTrace();
			} finally {
				// Runs in finally, so the progress dialog is dismissed even when map setup throws.
				activity.dissmissProgressDialog();
			}
			break;
		case 1:
			try {
				// Message 1 is one animation tick: it advances a frame and re-posts itself every
				// 200 ms until the last frame is passed.
				activity.currentIndex++;
				if (activity.currentIndex >= activity.totalCount) {
					// With totalCount 5, index 4 becomes 5 here, so the index wraps to 0, the
					// first frame is shown and playback stops.
					activity.currentIndex = 0;
					if (!activity.loaded) {
						activity.loaded = true;
					}
					activity.seekBar.setProgress(activity.currentIndex);
					activity.showCurrentFrame();
					activity.stopPlay();
				} else {
					activity.seekBar.setProgress(activity.currentIndex);
					activity.showCurrentFrame();
					// Removing pending ticks before posting keeps at most one tick queued, so
					// frames never advance twice per interval.
					activity.handler.removeMessages(1);
					activity.handler.sendEmptyMessageDelayed(1, 200L);
				}
			} catch (Exception exception1) {
				exception1.printStackTrace();
			}
			break;
		}
	}

}
