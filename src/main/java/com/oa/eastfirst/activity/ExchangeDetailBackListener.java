package com.oa.eastfirst.activity;

import android.view.View;

/**
 * Back button handler that behaves like the system back key.
 */
class  ExchangeDetailBackListener implements View.OnClickListener {

	private final ExchangeDetailActivity _this;

	ExchangeDetailBackListener(ExchangeDetailActivity activity) {
		_this = activity;
	}

	@Override
	public void onClick(View view) {
		_this.onBackPressed();
	}
	
}
