/*
 * Starts the layout's back animator when the animation view reports that its animation has begun,
 * unless that animator is already running.
 */
package com.oa.eastfirst.ui.widget;

 class CircleRefreshAnimationCallback implements AnimationView.AnimationCallback {

	final CircleRefreshLayout layout;

	CircleRefreshAnimationCallback(CircleRefreshLayout refreshLayout) {
		this.layout = refreshLayout;
	}

	@Override
	public void onAnimationStart() {
		if (!this.layout.backAnimator.isRunning())
			this.layout.backAnimator.start();
	}
}
