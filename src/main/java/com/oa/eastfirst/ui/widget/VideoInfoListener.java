/*
 * Reacts to MediaPlayer info events by switching the player's loading and buffering views, and
 * returns true for the three handled codes and false for any other.
 */
package com.oa.eastfirst.ui.widget;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

class VideoInfoListener implements MediaPlayer.OnInfoListener {
	final VideoSuperPlayer player;

	VideoInfoListener(VideoSuperPlayer player) {
		this.player = player;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Log.i("OnInfoListener",
				new StringBuilder().append(mp.isPlaying()).append(",what ")
						.append(what).append(",extra ").append(extra)
						.toString());
		boolean bool = true;
		switch (what) {
		// 701 is buffering start: a hidden loading view becomes visible on a transparent
		// background, together with the buffering view.
		case 701:
			if (player.loadingView.getVisibility() == View.GONE) {
				player.loadingView
						.setBackgroundResource(android.R.color.transparent);
				player.loadingView.setVisibility(View.VISIBLE);
				player.bufferingView.setVisibility(View.VISIBLE);
			}
			break;
		// 702 is buffering end: a visible loading view is hidden and the buffering view is set
		// visible.
		case 702:
			if (player.loadingView.getVisibility() == View.VISIBLE) {
				player.loadingView.setVisibility(View.GONE);
				player.bufferingView
						.setVisibility(View.VISIBLE);
			}
			break;
		// 3 is video rendering start, handled the same way as buffering end.
		case 3:
			if (player.loadingView.getVisibility() == View.VISIBLE) {
				player.loadingView.setVisibility(View.GONE);
				player.bufferingView.setVisibility(View.VISIBLE);

			}
			break;
		default:
			bool = false;
		}
		return bool;
	}
}
