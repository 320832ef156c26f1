/*
 * Maps controller actions onto the player: play/pause toggles on the current playing state, the
 * screen toggle goes to fullscreen handling, and seeks hold the auto-hide, jump, or show the
 * controls again.
 */
package com.oa.eastfirst.ui.widget;

class VideoControlListener implements VideoMediaController.MediaControlListener {
	final VideoSuperPlayer player;

	VideoControlListener(VideoSuperPlayer player) {
		this.player = player;
	}

	@Override
	public void onPlayPauseClick() {
		if (player.mediaPlayer.isPlaying()) {
			player.pause();
		} else {
			player.start();
		}
	}

	@Override
	public void onScreenToggle() {
		player.controlView.onFullscreen();

	}

	@Override
	public void onSeek(VideoMediaController.SeekAction seekAction, int progress) {
		if (seekAction.equals(VideoMediaController.SeekAction.START)) {
			// Removing message 10 keeps the controls from auto-hiding while a seek is in progress.
			player.playerHandler.removeMessages(10);
		} else if (seekAction.equals(VideoMediaController.SeekAction.STOP)) {
			player.showControls();
		} else {
			// progress is a percentage of the total duration
			progress = progress * player.mediaPlayer.getDuration() / 100;
			// Example: 50 on a 200000 ms video seeks to 100000 ms.
			player.mediaPlayer.seekTo(progress);
			player.updateProgress();
		}

	}
}
