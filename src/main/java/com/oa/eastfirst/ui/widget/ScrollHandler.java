/*
 * Polls the controller's scroller on each message, reports the change since the last poll to the
 * listener, and reposts the same message until the scroller finishes.
 */
package com.oa.eastfirst.ui.widget;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
	final ScrollController owner;

	ScrollHandler(ScrollController paramScrollController) {
		this.owner = paramScrollController;
	}

	@Override
	public void handleMessage(Message msg) {
		this.owner.scroller.computeScrollOffset();
		int i = this.owner.getCurrentPosition();
		// The delta is the old position minus the new one, so a move from 0 to 30 reports -30.
		int j = this.owner.currentPosition - i;
		this.owner.currentPosition = i;
		if (j != 0)
			this.owner.listener.onScrollBy(j);
		// A gap of less than one pixel from the final position counts as done.
		if (Math.abs(i - this.owner.getFinalPosition()) < 1)
			this.owner.scroller.forceFinished(true);
		// Keep polling until the scroller settles
		if (!this.owner.scroller.isFinished()) {
			this.owner.handler.sendEmptyMessage(msg.what);
			return;
		}
		// Message 0 ends by calling onFinished, which posts message 1; message 1 ends the scroll.
		if (msg.what == 0) {
			this.owner.onFinished();
			return;
		}
		this.owner.endScroll();
	}

}
