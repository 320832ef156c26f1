/*
 * At the end of playback, stops the progress timer, shows the completion state, fills the progress
 * bar to the full duration and informs the control view.
 */
package com.oa.eastfirst.ui.widget;

import android.media.MediaPlayer;
import android.util.Log;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoSuperPlayer player;

	VideoCompletionListener(VideoSuperPlayer paramSuperVideoPlayer) {
		this.player = paramSuperVideoPlayer;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		player.cancelProgressTimer();
		player.showCompletion();
		player.progressView.setProgress(player.mediaPlayer.getDuration());
		player.controlView.onComplete();
		Log.e("mOnCompletionListener", "video OnCompletion");
	}

}
