/*
 * Logs each buffering update and stores its percent, from 0 to 100, in the player's bufferPercent
 * field.
 */
package com.oa.eastfirst.ui.widget;

import android.media.MediaPlayer;
import android.util.Log;

class VideoBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	final VideoSuperPlayer player;

	VideoBufferingListener(VideoSuperPlayer paramSuperVideoPlayer) {
		this.player = paramSuperVideoPlayer;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		Log.i("OnBufferingUpdateListener",
				new StringBuilder().append("mp-").append(percent).toString());
		player.bufferPercent = percent;
	}
}
