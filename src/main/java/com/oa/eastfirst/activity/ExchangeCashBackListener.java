package com.oa.eastfirst.activity;

import android.view.View;

/**
 * Back button handler that behaves like the system back key.
 */
class ExchangeCashBackListener implements View.OnClickListener {

	private final ExchangeCashActivity _this;

	ExchangeCashBackListener(ExchangeCashActivity activity) {
		_this = activity;
	}

	@Override
	public void onClick(View view) {
		_this.onBackPressed();
	}
	
}
