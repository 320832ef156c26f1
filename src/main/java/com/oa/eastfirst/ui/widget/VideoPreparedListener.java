/*
 * Once the media is prepared, starts playback, shows the controls and starts the progress timer;
 * MediaPlayer cannot start before this point.
 */
package com.oa.eastfirst.ui.widget;

import android.media.MediaPlayer;
import android.util.Log;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoSuperPlayer player;

	VideoPreparedListener(VideoSuperPlayer player) {
		this.player = player;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.i("OnPreparedListener",
				new StringBuilder().append("mp-").append(mp.isPlaying())
						.toString());
		player.mediaPlayer.start();
		player.showControls();
		player.startProgressTimer();
	}
}
