/*
 * When the hide animation ends, runs the base end handling and then removes the progress view from
 * layout.
 */
package com.oa.eastfirst.ui.widget;

import android.view.View;
import android.view.animation.Animation;

class VideoHideAnimationListener extends VideoSuperPlayer.AnimationEndListener {

	final VideoSuperPlayer player;

	VideoHideAnimationListener(VideoSuperPlayer player) {
		// The qualified super call supplies the enclosing VideoSuperPlayer that the inner base
		// class needs.
		player.super();
		this.player = player;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		super.onAnimationEnd(arg0);
		this.player.progressView.setVisibility(View.GONE);
	}

}
