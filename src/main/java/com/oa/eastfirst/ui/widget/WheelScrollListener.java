/*
 * Connects a scroll controller to a wheel, forwarding touch and scroll events and keeping the
 * wheel's scrollingOffset within one base dimension either way.
 */
package com.oa.eastfirst.ui.widget;

class WheelScrollListener implements ScrollController.ScrollListener {
	final AbstractWheel wheel;

	WheelScrollListener(AbstractWheel wheel) {
		this.wheel = wheel;
	}

	@Override
	public void onScrollStart() {
		this.wheel.isScrolling = true;
		this.wheel.cancelStopCallback();
		this.wheel.notifyScrollStart();
	}

	@Override
	public void onTouchDown() {
		this.wheel.notifyTouchDown();
	}

	@Override
	public void onTouchUp() {
		// Touch-up is reported only when no scroll is in progress.
		if (!this.wheel.isScrolling)
			this.wheel.notifyTouchUp();
	}

	@Override
	public void onScrollBy(int paramInt) {
		this.wheel.applyScrollDelta(paramInt);
		int i = this.wheel.getBaseDimension();
		// Offsets beyond plus or minus the base dimension are clamped and the controller is
		// stopped; with a base of 40, an offset of 55 becomes 40.
		if (this.wheel.scrollingOffset > i) {
			this.wheel.scrollingOffset = i;
			this.wheel.scrollController.stop();
			return;
		}
		if (this.wheel.scrollingOffset < -i) {
			this.wheel.scrollingOffset = -i;
			this.wheel.scrollController.stop();
		}
	}

	@Override
	public void onScrollEnd() {
		if (this.wheel.isScrolling) {
			this.wheel.postStopCallback();
			this.wheel.isScrolling = false;
			this.wheel.notifyScrollEnd();
		}
		// The offset resets and the wheel redraws whether or not a scroll was active.
		this.wheel.scrollingOffset = 0;
		this.wheel.invalidate();
	}

	@Override
	public void onFlingCheck() {
		// An offset larger than 1 pixel either way is scrolled over the default 400 ms.
		if (Math.abs(this.wheel.scrollingOffset) > 1)
			this.wheel.scrollController.scrollTo(this.wheel.scrollingOffset, 0);
	}
}
