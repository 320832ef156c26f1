/*
 * Moves only the child view vertically to each animated value and leaves the animation view's
 * height unchanged; a null child is skipped.
 */
package com.oa.eastfirst.ui.widget;

import android.animation.ValueAnimator;

class CircleRefreshTranslationListener implements ValueAnimator.AnimatorUpdateListener {
	final CircleRefreshLayout layout;

	CircleRefreshTranslationListener(CircleRefreshLayout refreshLayout) {
		this.layout = refreshLayout;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator paramValueAnimator) {
		float f = ((Float) paramValueAnimator.getAnimatedValue())
				.floatValue();
		if (this.layout.childView != null)
			this.layout.childView.setTranslationY(f);
		
	}
}
