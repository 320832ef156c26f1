package com.oa.eastfirst.util;

import android.media.MediaPlayer;

/**
 * Holds the one MediaPlayer that every video view shares, so that only one video plays at a time
 * and the full-screen activity can take over the video that plays inline.
 */
public class VideoPlaybackManager {

	private static MediaPlayer mediaPlayer;
	/** Set by pause(), so that resume() restarts only what pause() stopped. */
	private static boolean pausedHere;

	/** The shared player; a new one after release(). */
	public static MediaPlayer getMediaPlayer() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		return mediaPlayer;
	}

	/** True while the given player is the shared one and not yet released. */
	public static boolean isCurrent(MediaPlayer player) {
		return player != null && player == mediaPlayer;
	}

	public static void release() {
		pausedHere = false;
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public static void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			pausedHere = true;
		}
	}

	public static void resume() {
		if (pausedHere && mediaPlayer != null) {
			pausedHere = false;
			mediaPlayer.start();
		}
	}

	public static void start() {
		if (mediaPlayer != null) {
			pausedHere = false;
			mediaPlayer.start();
		}
	}

	public static void stop() {
		if (mediaPlayer != null) {
			pausedHere = false;
			mediaPlayer.stop();
		}
	}
}
