/*
 * Makes the exchange-mall screen's back button behave like the system back key by calling the
 * activity's onBackPressed.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class ExchangeMallBackListener implements View.OnClickListener {

	private final ExchangeMallActivity activity;

	ExchangeMallBackListener(ExchangeMallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}
	
}
