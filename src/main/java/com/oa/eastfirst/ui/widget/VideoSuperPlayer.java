package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.oa.eastfirst.util.VideoPlaybackManager;
import com.soltetro.R;

import java.util.Timer;

/**
 * Video view of the headlines lists and the full-screen screen: a surface showing a MediaPlayer
 * (the shared one of VideoPlaybackManager), a loading cover with a buffering spinner, a control
 * bar (VideoMediaController), a progress line and a close button. Its PlaybackListener hears when
 * the user closes the video, when it ends and when the screen toggle is pressed.
 */
public class VideoSuperPlayer extends RelativeLayout implements SurfaceHolder.Callback {

	/** What the owner of a player is told. */
	public interface PlaybackListener {
		/** The close button was pressed. */
		void onStop();

		/** The video played to its end. */
		void onComplete();

		/** The expand or shrink button was pressed. */
		void onFullscreen();
	}

	/** Hides the controls once their fade-out ends. */
	class AnimationEndListener implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			mediaController.setVisibility(View.GONE);
			closeView.setVisibility(View.GONE);
		}
	}

	/** How long the controls stay after the last use, in ms. */
	private static final int CONTROLS_SHOWN_MS = 5000;

	MediaPlayer mediaPlayer;
	ProgressBar progressView;
	View loadingView;
	View bufferingView;
	int bufferPercent;
	Handler playerHandler = new VideoPlayerHandler(this);
	PlaybackListener controlView;

	private VideoMediaController mediaController;
	private SurfaceView surfaceView;
	private View closeView;
	private Timer progressTimer;

	public VideoSuperPlayer(Context context) {
		super(context);
		initView(context);
	}

	public VideoSuperPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public VideoSuperPlayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.super_video_view, this);
		surfaceView = (SurfaceView) findViewById(R.id.video_view);
		surfaceView.getHolder().addCallback(this);
		loadingView = findViewById(R.id.video_loading_layout);
		bufferingView = findViewById(R.id.progressbar);
		progressView = (ProgressBar) findViewById(R.id.video_progress);
		mediaController = (VideoMediaController) findViewById(R.id.controller);
		mediaController.setMediaControl(new VideoControlListener(this));
		mediaController.setOnTouchListener(new VideoTouchBlocker(this));
		closeView = findViewById(R.id.video_close_view);
		closeView.setOnClickListener(new VideoCloseClickListener(this));
		findViewById(R.id.video_inner_container).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mediaPlayer != null) {
					showControls();
				}
			}
		});
		hideControlsNow();
	}

	/**
	 * Plays url in this view with player. Inline (full false) the player is loaded afresh and
	 * starts once prepared; full screen (full true) takes over the shared player, which already
	 * holds this video, and goes on from position (ms).
	 */
	public void loadAndPlay(MediaPlayer player, String url, int position, boolean full) {
		mediaPlayer = player;
		bufferPercent = 0;
		listenToPlayer();
		if (full) {
			attachDisplay();
			loadingView.setVisibility(View.GONE);
			player.seekTo(position);
			player.start();
			showControls();
			startProgressTimer();
			return;
		}
		loadingView.setBackgroundResource(R.drawable.bg_video_loading);
		loadingView.setVisibility(View.VISIBLE);
		bufferingView.setVisibility(View.VISIBLE);
		try {
			player.reset();
			player.setDataSource(url);
			attachDisplay();
			player.prepareAsync();
		} catch (Exception e) {
			// a source that cannot be opened leaves the cover up, as a playback error does
			Log.e("VideoSuperPlayer", "cannot play " + url, e);
		}
	}

	private void listenToPlayer() {
		mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
		mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
		mediaPlayer.setOnErrorListener(new VideoErrorListener(this));
		mediaPlayer.setOnInfoListener(new VideoInfoListener(this));
		mediaPlayer.setOnBufferingUpdateListener(new VideoBufferingListener(this));
	}

	private void attachDisplay() {
		SurfaceHolder holder = surfaceView.getHolder();
		if (holder.getSurface() != null && holder.getSurface().isValid()) {
			mediaPlayer.setDisplay(holder);
		}
	}

	/** Leaves playback: the view lets go of its player (the caller releases it) and resets. */
	public void close() {
		cancelProgressTimer();
		playerHandler.removeMessages(10);
		playerHandler.removeMessages(11);
		mediaPlayer = null;
		bufferPercent = 0;
		mediaController.resetPlayback(0);
		progressView.setProgress(0);
		loadingView.setVisibility(View.VISIBLE);
		hideControlsNow();
	}

	/** Position in the video in ms, 0 when nothing plays here. */
	public int getCurrentPosition() {
		return isCurrent() ? mediaPlayer.getCurrentPosition() : 0;
	}

	public void setPageType(VideoMediaController.PageType pageType) {
		mediaController.setPageType(pageType);
	}

	public void setVideoPlayCallback(PlaybackListener listener) {
		controlView = listener;
	}

	/** The player still is the shared, live one (another view may have released it). */
	private boolean isCurrent() {
		return VideoPlaybackManager.isCurrent(mediaPlayer);
	}

	void pause() {
		if (isCurrent()) {
			mediaPlayer.pause();
		}
		mediaController.setPlayState(VideoMediaController.PlayState.PAUSE);
		showControls();
	}

	void start() {
		if (isCurrent()) {
			mediaPlayer.start();
		}
		mediaController.setPlayState(VideoMediaController.PlayState.PLAY);
		showControls();
	}

	/** Shows the controls and hides them again after a while. */
	void showControls() {
		mediaController.clearAnimation();
		mediaController.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.VISIBLE);
		closeView.setVisibility(View.VISIBLE);
		mediaController.setPlayState(isCurrent() && mediaPlayer.isPlaying()
				? VideoMediaController.PlayState.PLAY : VideoMediaController.PlayState.PAUSE);
		updateProgress();
		updateTime();
		playerHandler.removeMessages(10);
		playerHandler.sendEmptyMessageDelayed(10, CONTROLS_SHOWN_MS);
	}

	/** Fades the controls out. */
	void hideController() {
		if (mediaController.getVisibility() != View.VISIBLE) {
			return;
		}
		AlphaAnimation fade = new AlphaAnimation(1f, 0f);
		fade.setDuration(300);
		fade.setAnimationListener(new VideoHideAnimationListener(this));
		mediaController.startAnimation(fade);
	}

	private void hideControlsNow() {
		mediaController.setVisibility(View.GONE);
		progressView.setVisibility(View.GONE);
		closeView.setVisibility(View.GONE);
	}

	/** The end of the video: the play button comes back with the controls. */
	void showCompletion() {
		mediaController.setPlayState(VideoMediaController.PlayState.PAUSE);
		mediaController.setVisibility(View.VISIBLE);
		closeView.setVisibility(View.VISIBLE);
		playerHandler.removeMessages(10);
	}

	void updateProgress() {
		if (!isCurrent()) {
			// another view has taken the shared player over: this one's timer has nothing to show
			cancelProgressTimer();
			return;
		}
		int duration = mediaPlayer.getDuration();
		if (duration > 0) {
			int position = mediaPlayer.getCurrentPosition();
			mediaController.updateProgress(position * 100 / duration, bufferPercent);
			progressView.setMax(duration);
			progressView.setProgress(position);
		}
	}

	void updateTime() {
		if (isCurrent()) {
			mediaController.updateTime(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
		}
	}

	void startProgressTimer() {
		cancelProgressTimer();
		progressTimer = new Timer("video-progress", true);
		progressTimer.schedule(new VideoProgressTimerTask(this), 0, 1000);
	}

	void cancelProgressTimer() {
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		cancelProgressTimer();
		super.onDetachedFromWindow();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// the surface comes back when the screen shows again, e.g. after full screen: the video
		// goes on here
		if (isCurrent()) {
			mediaPlayer.setDisplay(holder);
			listenToPlayer();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
