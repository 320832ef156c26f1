/*
 * Plays a video full screen in landscape, starting from a passed-in position, and reports back to
 * the caller where playback stopped. The "video" and "position" extras are both required. Playback
 * goes through the shared player from VideoPlaybackManager, which onPause pauses and onResume
 * resumes.
 */
package com.oa.eastfirst.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.oa.eastfirst.entity.QixiangInfo;
import com.oa.eastfirst.ui.widget.VideoMediaController;
import com.oa.eastfirst.ui.widget.VideoSuperPlayer;
import com.oa.eastfirst.util.VideoPlaybackManager;
import com.soltetro.R;

public class FullVideoActivity extends Activity {
	private VideoSuperPlayer videoPlayer;
	private QixiangInfo videoInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Window features must be requested before setContentView, which is why this call
			// comes first.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.activity_full);
			videoPlayer = (VideoSuperPlayer) findViewById(R.id.video);
			videoInfo = (QixiangInfo) getIntent().getExtras().getSerializable("video");
			videoPlayer.loadAndPlay(VideoPlaybackManager.getMediaPlayer(),
					videoInfo.getUrl(), getIntent().getExtras().getInt("position"), true);
			videoPlayer.setPageType(VideoMediaController.PageType.EXPAND);
			videoPlayer.setVideoPlayCallback(new FullVideoPlayerListener(this));
	}
	@Override
	public void finish() {

		Intent intent = new Intent();
		// setResult must come before super.finish so the caller receives the "position" extra with
		// the RESULT_OK result.
		intent.putExtra("position", videoPlayer.getCurrentPosition());
		setResult(RESULT_OK, intent);
		super.finish();

	}
	@Override
	protected void onPause() {
		super.onPause();
		VideoPlaybackManager.pause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		VideoPlaybackManager.resume();
	}
}
