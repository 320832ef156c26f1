/*
 * Settings screen for automatic weather updates, with a toggle row and four interval rows backed
 * by the "auto_update_toogle" and "auto_update_interval" preferences. bindViews finds the views
 * and icons and attaches listeners. refreshViews then reads both preferences to check one interval
 * row and to show or hide the interval list. setInterval, callable from listeners in the same
 * package, rechecks the rows and saves the chosen index.
 */
package com.oa.eastfirst.activity;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.oa.eastfirst.BaseStatusBarActivity;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;

public class AutoUpdateWeatherActivity extends BaseStatusBarActivity {

	/** 选项个数 */
	private final int optionCount = 4;

	private RelativeLayout toggleRow;
	private RelativeLayout[] toggleRows;
	ImageView toggleSwitch;
	private ImageView[] toggleIcons;
	private Drawable uncheckedIcon;
	private Drawable checkedIcon;
	/**
	 * Position of the checked interval row, 0 to 3; written by refreshViews and setInterval.
	 */
	private int intervalIndex;

	View contentView;
	Drawable offIcon;
	Drawable onIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_autoupdate_weather);
		bindViews();
		refreshViews();
	}

	private void bindViews() {
		contentView = findViewById(R.id.ll_content);
		offIcon = getResources().getDrawable(R.drawable.ic_night_mode_off);
		onIcon = getResources().getDrawable(R.drawable.ic_notify_on);
		toggleRow = (RelativeLayout) findViewById(R.id.rl_autoupdate_toggle);
		toggleSwitch = (ImageView) findViewById(R.id.iv_auto_update_toggle);
		toggleRow.setOnClickListener(new AutoUpdateWeatherToggleClickListener(
				this));

		/* 绑定选择对应item */
		toggleRows = new RelativeLayout[optionCount];
		toggleIcons = new ImageView[optionCount];
		toggleRows[0] = (RelativeLayout) findViewById(R.id.ll_font_size_1);
		toggleIcons[0] = (ImageView) findViewById(R.id.iv_font_size_1);
		toggleRows[1] = (RelativeLayout) findViewById(R.id.ll_font_size_2);
		toggleIcons[1] = (ImageView) findViewById(R.id.iv_font_size_2);
		toggleRows[2] = (RelativeLayout) findViewById(R.id.ll_font_size_3);
		toggleIcons[2] = (ImageView) findViewById(R.id.iv_font_size_3);
		toggleRows[3] = (RelativeLayout) findViewById(R.id.ll_font_size_4);
		toggleIcons[3] = (ImageView) findViewById(R.id.iv_font_size_4);
		final Resources resources = getResources();
		uncheckedIcon = resources.getDrawable(R.drawable.font_selected_not);
		checkedIcon = resources.getDrawable(R.drawable.font_selected_yes);

		// Must run after the arrays are filled, because it indexes toggleRows.
		bindOptionClicks();

	}

	private void refreshViews() {
		// When nothing is stored, auto update defaults to on and the interval to row 0.
		final boolean autoUpdateOpen = DefaultPrefs.getBoolean(
				UiUtils.getContext(), "auto_update_toogle", true);
		intervalIndex = DefaultPrefs.getInt(UiUtils.getContext(),
				"auto_update_interval", 0); // options 的 index
		
		for (int i = 0; i < optionCount; i++) {
			if (i == intervalIndex) {
				toggleIcons[i].setImageDrawable(checkedIcon);
			} else {
				toggleIcons[i].setImageDrawable(uncheckedIcon);
			}
		}
		// Turning the toggle off hides the whole interval list through contentView, not just the
		// icons.
		if (autoUpdateOpen) {
			toggleSwitch.setImageDrawable(onIcon);
			contentView.setVisibility(View.VISIBLE);
		} else {
			toggleSwitch.setImageDrawable(offIcon);
			contentView.setVisibility(View.GONE);
		}
		
	}

	private void bindOptionClicks() {
		// Each of the four rows gets its own listener instance built with this activity.
		for (int i = 0; i < optionCount; i++) {
			toggleRows[i]
					.setOnClickListener(new AutoUpdateFontSizeListener(this));
		}
	}

	/** 设置自动更新间隔 */
	void setInterval(int index) {
		// An index outside 0 to 3 checks no row but is still saved, so refreshViews will later
		// show no row checked either.
		intervalIndex = index;
		for (int i = 0; i < optionCount; i++) {
			if (i == index) {
				toggleIcons[i].setImageDrawable(checkedIcon);
			} else {
				toggleIcons[i].setImageDrawable(uncheckedIcon);
			}
		}
		DefaultPrefs.putInt(UiUtils.getContext(),
				"auto_update_interval", intervalIndex);
	}
}
