/*
 * Finishes each full-mode swipe set built by MoveController.animateSwipe. When the set ends, it
 * calls resetAfterMove to recenter and play the next queued sample, unless stopTrigger shows the
 * set was cancelled by an interrupting swipe.
 */
package com.evtadex.motion;

import android.util.Log;

import com.nineoldandroids.animation.Animator;

	class NextMoveListener implements Animator.AnimatorListener {
		final MoveController controller;
		NextMoveListener(MoveController controller){
			this.controller = controller;
		}
		@Override
		public void onAnimationStart(Animator animation) {

		}

		@Override
		public void onAnimationEnd(Animator animation) {
			Log.d("MoveLogic", "onAnimationEnd");
			if(!controller.stopTrigger){
				controller.resetAfterMove();
			}
		}

		@Override
		public void onAnimationCancel(Animator animation) {

		}

		@Override
		public void onAnimationRepeat(Animator animation) {

		}
	}
