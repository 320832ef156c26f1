/*
 * Keeps the grid's animationFinished flag false while an animation runs and sets it true once the
 * animation ends.
 */
package com.oa.eastfirst.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DragGridAnimatorListener extends AnimatorListenerAdapter {
	final DragGridView view;

	DragGridAnimatorListener(DragGridView paramDragGridView) {
		this.view = paramDragGridView;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		this.view.animationFinished = true;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		this.view.animationFinished = false;
	}
}
