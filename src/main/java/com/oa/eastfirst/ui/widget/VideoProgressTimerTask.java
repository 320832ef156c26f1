/*
 * Runs on the timer's thread and posts message 11, so the progress update runs on the handler's
 * thread.
 */
package com.oa.eastfirst.ui.widget;

import java.util.TimerTask;

class VideoProgressTimerTask extends TimerTask {
	final VideoSuperPlayer player;

	VideoProgressTimerTask(VideoSuperPlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		player.playerHandler
				.sendEmptyMessage(11);

	}
}
