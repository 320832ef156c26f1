/*
 * Drives one phase of the loading pulse. Each frame sets the blue image's scale to the animated
 * value v and the grey image's to 1.5 minus v, so v 0.8 gives grey 0.7. At the phase's end, while
 * the view is active, it queues the opposite phase.
 */
package com.oa.eastfirst.util;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

class LoadingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final LoadingView host;

	final float midFraction;

	final float startFraction;

	LoadingUpdateListener(LoadingView host, float a, float b) {
		super();
		this.host = host;
		this.midFraction = a;
		this.startFraction = b;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float v = (Float) animation.getAnimatedValue();
		ViewHelper.setScaleX(host.blueImage, v);
		ViewHelper.setScaleY(host.blueImage, v);
		ViewHelper.setScaleX(host.greyImage, 1.0f - v + 0.5f);
		ViewHelper.setScaleY(host.greyImage, 1.0f - v + 0.5f);

		// Goes on only at the phase end: v below 0.5, or v exactly equal to the end value held in
		// midFraction.
		if (!(v < 0.5f || v == midFraction)) {
			return;
		}
		if (!host.active) {
			return;
		}
		// A start of 1.0 means the phase was shrinking, so message 0 starts growth; otherwise
		// message 1 starts shrinking.
		if (startFraction == 1.0f) {
			host.uiHandler.sendEmptyMessage(0);
		} else {
			host.uiHandler.sendEmptyMessage(1);
		}
	}
}
