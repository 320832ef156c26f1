/*
 * Calls the control view's onStop only for clicks on the view with id video_close_view; clicks on
 * any other view are ignored.
 */
package com.oa.eastfirst.ui.widget;

import android.view.View;

import com.soltetro.R;

class VideoCloseClickListener implements View.OnClickListener {
	final VideoSuperPlayer player;

	VideoCloseClickListener(VideoSuperPlayer paramSuperVideoPlayer) {
		this.player = paramSuperVideoPlayer;
	}

	@Override
	public void onClick(View arg0) {
		if (arg0.getId() == R.id.video_close_view)
			this.player.controlView.onStop();
	}
}
