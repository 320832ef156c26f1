/*
 * Consumes every touch on the view it is set on, so that view's own touch handling never runs.
 */
package com.oa.eastfirst.ui.widget;

import android.view.MotionEvent;
import android.view.View;

class VideoTouchBlocker implements View.OnTouchListener {
	final VideoSuperPlayer player;

	VideoTouchBlocker(VideoSuperPlayer player) {
		this.player = player;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return true;
	}
}
