/*
 * Turns a click on one of the font-size rows into an index passed to setInterval: rows 1, 3 and 4
 * give 0, 2 and 3, and any other view gives 1.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import com.soltetro.R;

class AutoUpdateFontSizeListener implements View.OnClickListener {

	private final AutoUpdateWeatherActivity activity;

	AutoUpdateFontSizeListener(AutoUpdateWeatherActivity  activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Starts at 1 so that the default branch, taken by every id not listed below, still passes
		// a valid index.
		int i = 1;
		switch (view.getId()) {
		default:
			break;
		case R.id.ll_font_size_1:
			i = 0;
			break;
		case R.id.ll_font_size_3:
			i = 2;
			break;
		case R.id.ll_font_size_4:
			i = 3;
			break;
		}
		activity.setInterval(i);
	}
	
}
