/*
 * Makes the exchange-record screen's back button behave like the system back key by calling the
 * activity's onBackPressed.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class ExchangeRecordBackListener implements View.OnClickListener {

	private final ExchangeRecordActivity activity;

	ExchangeRecordBackListener(ExchangeRecordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}
	
}
