/*
 * A control bar for video playback that inflates its own layout and forwards user input to a
 * single MediaControlListener: play/pause taps, fullscreen toggles from either the expand or the
 * shrink button, and seek bar drags as START, DOING and STOP events. The player pushes state back
 * through setProgressBar, updateProgress, updateTime, setPlayState and setPageType. The bar starts
 * in the SHRINK layout, showing the play icon.
 */
package com.oa.eastfirst.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soltetro.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/** 
* 视频展示媒体播放控制
*
*/

public class VideoMediaController extends FrameLayout implements View.OnClickListener,SeekBar.OnSeekBarChangeListener {

	private ImageView playPauseButton,expandButton,shrinkButton;
	private SeekBar progressBar;
	private TextView timeText;
	/**
	 * Every input callback uses this directly, so setMediaControl must be called before the view
	 * takes input.
	 */
	private MediaControlListener mediaControlListener;
	
	public enum PlayState{
		PLAY,
		PAUSE
	}
	public enum PageType{
		EXPAND,
		SHRINK
	}
	public enum SeekAction{
		START,
		DOING,
		STOP
	}
	
	public VideoMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public VideoMediaController(Context context) {
		super(context);
		initView(context);
	}
	
	public VideoMediaController(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	@SuppressLint("ClickableViewAccessibility")
	private void initView(Context context){
		inflate(context,R.layout.super_video_media_controller, this);
		playPauseButton = (ImageView) findViewById(R.id.pause);
		progressBar = (SeekBar) findViewById(R.id.media_controller_progress);
		timeText = (TextView) findViewById(R.id.time);
		expandButton = (ImageView) findViewById(R.id.expand);
		shrinkButton = (ImageView) findViewById(R.id.shrink);
		bindListeners();
	}
	
	private void bindListeners(){
		progressBar.setOnSeekBarChangeListener(this);
		playPauseButton.setOnClickListener(this);
		expandButton.setOnClickListener(this);
		shrinkButton.setOnClickListener(this);
		setPageType(PageType.SHRINK);
		setPlayState(PlayState.PAUSE);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
		// Only user drags are forwarded, so progress set by setProgressBar or updateProgress is
		// not echoed back as a seek.
		if(fromUser){
			mediaControlListener.onSeek(SeekAction.DOING,progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// START and STOP carry 0; the position is sent only with DOING.
		mediaControlListener.onSeek(SeekAction.START,0);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		mediaControlListener.onSeek(SeekAction.STOP,0);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.pause){
			mediaControlListener.onPlayPauseClick();
		}else if(v.getId() == R.id.expand){
			mediaControlListener.onScreenToggle();
		}else if(v.getId() == R.id.shrink){
			mediaControlListener.onScreenToggle();
		}
	}
	
	public void setProgressBar(int progress){
		// Values are clamped to 0..100, so 130 shows as 100 and -5 as 0.
		if(progress < 0){
			progress = 0;
		}
		if(progress > 100){
			progress = 100;
		}
		progressBar.setProgress(progress);
	}
	
	public void updateProgress(int progress,int secondProgress){
		if(progress < 0){
			progress = 0;
		}
		if(progress > 100){
			progress = 100;
		}
		if(secondProgress < 0){
			secondProgress = 0;
		}
		if(secondProgress > 100){
			secondProgress = 100;
		}
		progressBar.setProgress(progress);
		progressBar.setSecondaryProgress(secondProgress);
	}
	
	public void setPlayState(PlayState playState){
		// The icon shows the opposite action: while playing it shows pause, and while paused it
		// shows play.
		playPauseButton.setImageResource(playState.equals(PlayState.PLAY) ? R.drawable.biz_video_pause : R.drawable.biz_video_play);
	}
	
	public void setPageType(PageType pageType){
		// Exactly one of the two buttons is visible: EXPAND hides expand and shows shrink, and
		// SHRINK does the reverse.
		expandButton.setVisibility(pageType.equals(PageType.EXPAND) ? View.GONE : View.VISIBLE);
		shrinkButton.setVisibility(pageType.equals(PageType.SHRINK) ? View.GONE : View.VISIBLE);
	}
	
	public void updateTime(int cur,int total){
		timeText.setText(formatTimeRange(cur,total));
	}
	
	public void resetPlayback(int total){
		progressBar.setProgress(0);
		updateTime(0,total);
		setPlayState(PlayState.PAUSE);
	}
	
	/**
	 * time is in milliseconds because it goes to Date; the pattern has no hour field, so 3,725,000
	 * ms prints as 02:05.
	 */
	@SuppressLint("SimpleDateFormat")
	private String formatTime(long time){
		SimpleDateFormat format = new SimpleDateFormat("mm:ss");
		// the value is a duration, so no local time offset may be added
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(time));
	}
	
	private String formatTimeRange(int cur,int total){
		// Zero or negative values show 00:00; cur 65000 and total 200000 give 01:05/03:20.
		return (cur > 0 ? formatTime(cur * 1L) : "00:00") + "/" + (total > 0 ? formatTime(total * 1L) : "00:00");
	}

	public interface MediaControlListener{
		
		void onPlayPauseClick();
		
		void onSeek(SeekAction action,int progress);
		
		void onScreenToggle();
		
	}
	
	public void setMediaControl(MediaControlListener control){
		this.mediaControlListener = control;
	}
}
