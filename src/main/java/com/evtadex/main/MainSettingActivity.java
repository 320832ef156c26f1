/*
 * Settings screen for the live wallpaper: it inflates a layout holding a GameSurfaceView and five
 * buttons, creates a SettingController that loads the picture into that view, and wires one
 * listener per button. Lifecycle calls and activity results are forwarded to the controller, which
 * does the actual work.
 */
package com.evtadex.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.moban.wallpaper.R;

public class MainSettingActivity extends Activity {

	public static final boolean isUsedInWindowLauncher = true;

	GameSurfaceView surfaceView;
	SettingController controller;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_wobble_layout);

		surfaceView = (GameSurfaceView) findViewById(R.id.gameSurfaceView);
		// The surface view must be found before the controller is built, since the controller's
		// constructor loads the renderer into it.
		controller = new SettingController(surfaceView, this);

		findViewById(R.id.goto_set).setOnClickListener(new SetWallpaperClickListener(this));

		findViewById(R.id.crop).setOnClickListener(new CropClickListener(this));

		findViewById(R.id.select_from_gallery).setOnClickListener(new SelectFromGalleryClickListener(this));

		findViewById(R.id.share).setOnClickListener(new ShareClickListener(this));

		findViewById(R.id.gallery).setOnClickListener(new GalleryClickListener(this));

	}

	protected void onResume() {
		super.onResume();
		if (surfaceView != null) {
			// The controller resumes this same view again and restarts its helper.
			surfaceView.onResume();
		}

		if (controller != null) {
			controller.onResume();
		}
	}

	protected void onPause() {
		super.onPause();

		if (surfaceView != null) {
			surfaceView.onPause();
		}

		if (controller != null) {
			controller.onPause();
		}

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (controller != null) {
			controller.onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (controller != null) {
			controller.onDestroy();
		}

	}
}
