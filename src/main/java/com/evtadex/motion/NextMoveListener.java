package com.evtadex.motion;

import android.util.Log;

import com.e.a.a_2;

	class NextMoveListener implements a_2.a_3 {
		final MoveController controller;
		NextMoveListener(MoveController controller){
			this.controller = controller;
		}
		@Override
		public void a(a_2 animation) {

		}

		@Override
		public void b(a_2 animation) {
			Log.d("MoveLogic", "onAnimationEnd");
			// While stopTrigger is set the queue is left to startNextQueued, so the head isn't
			// popped twice.
			if(!controller.stopTrigger){
				controller.resetAfterMove();
			}
		}

		@Override
		public void c(a_2 animation) {

		}

		@Override
		public void d(a_2 animation) {

		}
	}
