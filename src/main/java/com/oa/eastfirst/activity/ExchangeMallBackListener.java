package com.oa.eastfirst.activity;

import android.view.View;

/**
 * Back button handler that behaves like the system back key.
 */
class ExchangeMallBackListener implements View.OnClickListener {

	private final ExchangeMallActivity _this;

	ExchangeMallBackListener(ExchangeMallActivity activity) {
		_this = activity;
	}
	
	@Override
	public void onClick(View view) {
		_this.onBackPressed();
	}
	
}
