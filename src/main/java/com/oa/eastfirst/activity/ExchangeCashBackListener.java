/*
 * Makes the exchange-cash screen's back button behave like the system back key by calling the
 * activity's onBackPressed.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class ExchangeCashBackListener implements View.OnClickListener {

	private final ExchangeCashActivity activity;

	ExchangeCashBackListener(ExchangeCashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}
	
}
