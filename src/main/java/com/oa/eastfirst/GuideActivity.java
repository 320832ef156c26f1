/*
 * First-launch guide screen. It closes at once when the "is_app_first_open" preference, which
 * defaults to true, is already false. The experience button writes false and closes the screen, so
 * later launches close it immediately. StatService is told of each resume and pause.
 */
package com.oa.eastfirst;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;
import com.tencent.stat.StatService;

public class GuideActivity extends Activity implements View.OnClickListener {

	public static final String IS_APP_FIRST_OPEN = "is_app_first_open";
	private ImageButton experienceButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide);
		UiUtils.setStatusBarTransparent(this);

		finishIfNotNeeded();
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(GuideActivity.this);
	}
	private void finishIfNotNeeded() {
		if (!DefaultPrefs.getBoolean(this, IS_APP_FIRST_OPEN, Boolean.valueOf(true))) {
			// finish() does not stop onCreate, so initViews still runs afterwards.
			finish();
		}
	}
	private void initViews() {

		experienceButton = (ImageButton) this
				.findViewById(R.id.bt_guide_experice);
		experienceButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		DefaultPrefs.putBoolean(this.getApplicationContext(),IS_APP_FIRST_OPEN, Boolean.valueOf(false));
		finish();
	}
}
