/*
 * Opens the terms-of-service screen when the about screen's view is clicked, sliding the new
 * screen in from the right as the old one leaves left.
 */
package com.oa.eastfirst.activity;

import android.content.Intent;
import android.view.View;

import com.soltetro.R;

class AboutTermsClickListener implements View.OnClickListener {

	final AboutActivity activity;

	AboutTermsClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 服务条款
		Intent intent = new Intent(activity, AboutFuwuTiaokuanActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

}
