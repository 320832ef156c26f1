/*
 * Applies a dampened pull offset: the raw value is scaled by the interpolator's output at value
 * divided by refreshDistance, and the result moves the child and sizes the animation view.
 */
package com.oa.eastfirst.ui.widget;

import android.animation.ValueAnimator;

  class CircleRefreshInterpolatorListener implements ValueAnimator.AnimatorUpdateListener {
	final CircleRefreshLayout layout;

	CircleRefreshInterpolatorListener(CircleRefreshLayout refreshLayout) {
		this.layout = refreshLayout;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator paramValueAnimator) {
		float f = ((Float) paramValueAnimator.getAnimatedValue())
				.floatValue();
		// Example: with refreshDistance 200 and a raw value of 100, an interpolator returning 0.8
		// at 0.5 gives 80 pixels.
		float g = f
				* this.layout.interpolator.getInterpolation(f / this.layout.refreshDistance);
		if (this.layout.childView != null) {
			this.layout.childView.setTranslationY(g);
		}
		this.layout.animationView.getLayoutParams().height = (int) g;
		this.layout.animationView.requestLayout();

	}
}
