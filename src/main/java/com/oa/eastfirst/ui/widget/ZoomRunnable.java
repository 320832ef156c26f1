/*
 * Animates a zoom frame by frame, reposting itself through the view's handler until the duration
 * has passed.
 */
package com.oa.eastfirst.ui.widget;

class ZoomRunnable implements Runnable {
	final ImageViewTouchBase view;
	final float centerX, centerY, duration, scaleDelta;
	final long startTime;
	final float startScale;

	ZoomRunnable(ImageViewTouchBase view, float durationMs, long time,
			float startScale, float scaleDelta, float centerX, float centerY) {
		this.view = view;
		this.duration = durationMs;
		this.startTime = time;
		this.startScale = startScale;
		this.scaleDelta = scaleDelta;
		this.centerX = centerX;
		this.centerY = centerY;
	}

	@Override
	public void run() {
		long now = System.currentTimeMillis();
		// Clamping to the duration makes the last frame land exactly on startScale plus scaleDelta
		// times duration, where scaleDelta is a change per millisecond. A start of 1, a delta of
		// 0.002 and 500 ms end at 2.
		float currentMs = Math.min(this.duration, now - this.startTime);
		float newScale = this.startScale + this.scaleDelta * currentMs;
		view.zoomTo(newScale, centerX, centerY);

		if (currentMs < this.duration) {
			view.handler.post(this);
		}
	}
}
