/*
 * Completes MoveController.returnToCenter. When the animation ends, it sets the logical and anchor
 * coordinates to the bounds center, where the point was animated to. It then clears animating so
 * touch handling and swipes run again. Start, cancel and repeat do nothing.
 */
package com.evtadex.motion;

import android.util.Log;

import com.nineoldandroids.animation.Animator;

	class ReturnToCenterListener implements Animator.AnimatorListener {
		final MoveController controller;

		ReturnToCenterListener(MoveController controller) {
			this.controller = controller;
		}

		@Override
		public void onAnimationStart(Animator animation) {
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			controller.currentX = controller.bounds.centerX;
			controller.currentY = controller.bounds.centerY;
			controller.anchorX = controller.bounds.centerX;
			controller.anchorY = controller.bounds.centerY;
			Log.d("MoveLogic", "returnToCenter onAnimationEnd" + controller.currentX+"currExactlyY"+controller.currentY);
			controller.animating = false;
		}

		@Override
		public void onAnimationCancel(Animator animation) {
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}
	}
