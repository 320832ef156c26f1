package com.oa.eastfirst.gldraw;

import com.nineoldandroids.animation.ValueAnimator;

class AnimationInvalidator implements ValueAnimator.AnimatorUpdateListener {

	final PathAnimator owner;

	AnimationInvalidator(PathAnimator main) {
		this.owner = main;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The view may be null; the redraw happens only when it is present.
		if (owner.view != null) {
			owner.view.invalidate();
		}
	}

}
