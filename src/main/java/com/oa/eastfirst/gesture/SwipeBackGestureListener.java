/*
 * Turns a rightward drag into a back action on the given BaseXINActivity. Every other gesture
 * callback returns false or does nothing.
 */
package com.oa.eastfirst.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.oa.eastfirst.base.BaseXINActivity;

public class SwipeBackGestureListener implements GestureDetector.OnGestureListener {

	BaseXINActivity activity;

	public SwipeBackGestureListener(BaseXINActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// a mostly horizontal swipe to the right goes back
		if (e2.getX() - e1.getX() > 100
				&& Math.abs(e1.getY() - e2.getY()) < 60) {
			activity.onBackPressed();
			return true;
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
