package com.oa.eastfirst.activity;

import android.view.View;

/**
 * Back button handler that behaves like the system back key.
 */
class ExchangeRecordBackListener implements View.OnClickListener {

	private final ExchangeRecordActivity _this;

	ExchangeRecordBackListener(ExchangeRecordActivity activity) {
		_this = activity;
	}
	
	@Override
	public void onClick(View view) {
		_this.onBackPressed();
	}
	
}
