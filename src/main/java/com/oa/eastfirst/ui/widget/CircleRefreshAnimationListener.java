/*
 * Drives the pull-back motion: each animated value moves the child view down by that many pixels
 * and sets the animation view's height to the same value, so the two stay in step.
 */
package com.oa.eastfirst.ui.widget;

import android.animation.ValueAnimator;

  class CircleRefreshAnimationListener implements ValueAnimator.AnimatorUpdateListener {
	final CircleRefreshLayout layout;

	CircleRefreshAnimationListener(CircleRefreshLayout refreshLayout) {
		this.layout = refreshLayout;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator paramValueAnimator) {
		float f = ((Float) paramValueAnimator.getAnimatedValue())
				.floatValue();
		if (this.layout.childView != null) {
			this.layout.childView.setTranslationY(f);
		}
		// The float is truncated, so a value of 12.7 gives a height of 12 pixels.
		this.layout.animationView.getLayoutParams().height = (int) f;
		this.layout.animationView.requestLayout();
		// Back at rest, the layout takes touches and pulls again.
		if (f == 0)
			this.layout.refreshing = false;
	}
}
