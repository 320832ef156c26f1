/*
 * Logs a localized error message while the view is attached to a window, and returns true so
 * MediaPlayer treats the error as handled and does not call the completion listener.
 */
package com.oa.eastfirst.ui.widget;

import android.media.MediaPlayer;
import android.util.Log;

import com.soltetro.R;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
	final VideoSuperPlayer player;

	VideoErrorListener(VideoSuperPlayer paramSuperVideoPlayer) {
		this.player = paramSuperVideoPlayer;
	}

	@Override
	public boolean onError(MediaPlayer paramMediaPlayer, int paramInt1,
			int paramInt2) {
		if (this.player.getWindowToken() != null)
			Log.e("mErrorListener", player.getContext()
					.getResources().getString(R.string.recomm_prefecture_video_erro));
		return true;
	}
}
