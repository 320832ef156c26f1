/*
 * Selection listener for the hourly observation spinner. Both callbacks have empty bodies, so
 * choosing an item changes no state.
 */
package com.oa.eastfirst.activity;

import android.view.View;
import android.widget.AdapterView;

class ZhengdianSpinnerListener implements AdapterView.OnItemSelectedListener {

	private final ZhengdianshikuangActivity activity;

	ZhengdianSpinnerListener(ZhengdianshikuangActivity activity1) {
		activity = activity1;
	}

	@Override
	public void onItemSelected(AdapterView adapterview, View view, int i,
			long l) {
	}

	@Override
	public void onNothingSelected(AdapterView adapterview) {
	}
	
}
