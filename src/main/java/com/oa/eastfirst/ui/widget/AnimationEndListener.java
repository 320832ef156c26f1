/*
 * Sets the loading page's notify_content view to GONE when the animation it listens to ends; the
 * start and repeat callbacks do nothing.
 */
package com.oa.eastfirst.ui.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the refresh notice once it has slid away.
 */
class AnimationEndListener implements Animation.AnimationListener {
	final LoadingPage loadingPage;

	AnimationEndListener(LoadingPage loadingPage) {
		this.loadingPage = loadingPage;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		loadingPage.notify_content.setVisibility(View.GONE);
	}
}
