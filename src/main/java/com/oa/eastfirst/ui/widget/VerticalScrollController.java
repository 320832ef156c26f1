/*
 * Runs ScrollController on the vertical axis, using the touch Y and the scroller's Y positions.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.view.MotionEvent;

public class VerticalScrollController extends ScrollController {
	public VerticalScrollController(Context context,
			ScrollController.ScrollListener paramScrollListener) {
		super(context, paramScrollListener);
	}

	@Override
	protected int getCurrentPosition() {
		return this.scroller.getCurrY();
	}

	@Override
	protected int getFinalPosition() {
		return this.scroller.getFinalY();
	}

	@Override
	protected float getTouchPosition(MotionEvent event) {
		return event.getY();
	}

	@Override
	protected void startScroll(int paramInt1, int paramInt2) {
		// Scrolls on Y only, from 0 by the given distance, so positions are relative to that
		// start.
		this.scroller.startScroll(0, 0, 0, paramInt1, paramInt2);
	}

	@Override
	protected void fling(int position, int velocityX, int velocityY) {
		// The Y velocity is negated, so the position runs opposite to the finger; bounds near the
		// full int range leave the fling unclamped.
		this.scroller.fling(0, position, 0, -velocityY, 0, 0, -2147483647,
				2147483647);
	}
}
