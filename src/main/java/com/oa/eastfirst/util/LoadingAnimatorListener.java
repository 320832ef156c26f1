/*
 * Runs when LoadingView's fade-out ends: it takes the loading container out of layout and ends the
 * pulse animator if one exists, so no further scale updates are applied.
 */
package com.oa.eastfirst.util;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class LoadingAnimatorListener implements Animator.AnimatorListener {
	final LoadingView host;

	LoadingAnimatorListener(LoadingView host) {
		this.host = host;
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		host.loadingContainer.setVisibility(View.GONE);
		if (host.animator != null) {
			host.animator.end();
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}
}
