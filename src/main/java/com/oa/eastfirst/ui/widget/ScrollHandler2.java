/*
 * Polls the scroll position. Each message compares getScrollY with the stored offset and, while it
 * keeps changing, posts another message after 5 ms, stopping once scrolling settles.
 */
package com.oa.eastfirst.ui.widget;

import android.os.Handler;
import android.os.Message;

class ScrollHandler2 extends Handler {

	final MyScrollView scrollView;

	ScrollHandler2(MyScrollView sv) {
		this.scrollView = sv;
	}

	@Override
	public void handleMessage(Message msg) {
		int offset = scrollView.getScrollY();
		if (scrollView.scrollOffset != offset) {
			scrollView.scrollOffset = offset;
			scrollView.handler.sendMessageDelayed(
					scrollView.handler.obtainMessage(), 5);
		}
	}
}
