/*
 * Makes the exchange-detail screen's back button behave like the system back key by calling the
 * activity's onBackPressed.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class  ExchangeDetailBackListener implements View.OnClickListener {

	private final ExchangeDetailActivity activity;

	ExchangeDetailBackListener(ExchangeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}
	
}
