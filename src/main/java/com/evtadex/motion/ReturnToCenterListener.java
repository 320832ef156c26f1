package com.evtadex.motion;

import android.util.Log;

import com.e.a.a_2;

	class ReturnToCenterListener implements a_2.a_3 {
		final MoveController controller;

		ReturnToCenterListener(MoveController controller) {
			this.controller = controller;
		}

		@Override
		public void a(a_2 animation) {
		}

		/**
		 * Only this callback acts. It snaps position and anchor to the bounds center and clears
		 * animating, which reopens touch and swipe handling.
		 */
		@Override
		public void b(a_2 animation) {
			controller.currentX = controller.bounds.centerX;
			controller.currentY = controller.bounds.centerY;
			controller.anchorX = controller.bounds.centerX;
			controller.anchorY = controller.bounds.centerY;
			Log.d("MoveLogic", "returnToCenter onAnimationEnd" + controller.currentX+"currExactlyY"+controller.currentY);
			controller.animating = false;
		}

		@Override
		public void c(a_2 animation) {
		}

		@Override
		public void d(a_2 animation) {
		}
	}
