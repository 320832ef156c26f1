/*
 * Feeds flings from the gesture detector into the controller: it resets the controller's position
 * to 0, flings the scroller from there at the release velocity, and posts message 0 to start
 * polling.
 */
package com.oa.eastfirst.ui.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
	final ScrollController owner;

	ScrollGestureListener(ScrollController paramScrollController) {
		this.owner = paramScrollController;
	}

	/**
	 * Scroll gestures are claimed but do nothing here, since the controller handles moves in its
	 * own touch code.
	 */
	@Override
	public boolean onScroll(MotionEvent paramMotionEvent1,
			MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		this.owner.currentPosition = 0;
		this.owner.fling(this.owner.currentPosition, (int) velocityX,
				(int) velocityY);
		this.owner.sendMessage(0);
		return true;
	}
}
