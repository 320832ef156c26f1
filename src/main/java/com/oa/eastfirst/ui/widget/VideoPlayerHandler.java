/*
 * Dispatches player messages: 11 updates progress and time, 10 hides the controller, and any other
 * code does nothing.
 */
package com.oa.eastfirst.ui.widget;

import android.os.Handler;
import android.os.Message;

class VideoPlayerHandler extends Handler {
	final VideoSuperPlayer player;

	VideoPlayerHandler(VideoSuperPlayer player) {
		this.player = player;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 11:
			this.player.updateProgress();
			this.player.updateTime();
			break;
		case 10:
			this.player.hideController();
		}
	}
}
