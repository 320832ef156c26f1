/*
 * Task that starts the stored translate animation on the page's notify_content view, so the start
 * can be posted to run later.
 */
package com.oa.eastfirst.ui.widget;

import android.view.animation.TranslateAnimation;

class StartAnimationRunnable implements Runnable {
	final LoadingPage page;
	final TranslateAnimation animation;

	StartAnimationRunnable(LoadingPage page,
			TranslateAnimation tranlateAnimation) {
		this.page = page;
		this.animation = tranlateAnimation;
	}

	@Override
	public void run() {
		this.page.notify_content.startAnimation(this.animation);
	}
}
