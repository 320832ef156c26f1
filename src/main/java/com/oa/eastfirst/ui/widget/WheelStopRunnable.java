/*
 * When run, finishes the wheel's scrolling by calling finishScrolling with false.
 */
package com.oa.eastfirst.ui.widget;

class WheelStopRunnable implements Runnable {
	final AbstractWheel wheel;

	WheelStopRunnable(AbstractWheel wheel) {
		this.wheel = wheel;
	}

	@Override
	public void run() {
		this.wheel.finishScrolling(false);
	}
}
