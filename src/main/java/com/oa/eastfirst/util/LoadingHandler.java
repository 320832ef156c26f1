/*
 * Starts LoadingView's next pulse phase on each message. Because dispatchMessage is overridden,
 * handleMessage and any message callback are bypassed.
 */
package com.oa.eastfirst.util;

import android.os.Handler;
import android.os.Message;

class LoadingHandler extends Handler {
	final LoadingView host;

	LoadingHandler(LoadingView host) {
		this.host = host;
	}

	@Override
	public void dispatchMessage(Message msg) {
		if (msg.what == 1) { // 1: shrink from 1.0 to 0.5, otherwise grow
								// from 0.5 to 1.0
			host.startAnimation(1.0f, 0.5f);
		} else {
			host.startAnimation(0.5f, 1.0f);
		}
	}
}
