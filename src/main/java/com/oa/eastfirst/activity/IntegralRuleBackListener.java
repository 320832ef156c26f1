package com.oa.eastfirst.activity;

import android.view.View;

/**
 * Back button handler that behaves like the system back key.
 */
class IntegralRuleBackListener implements View.OnClickListener {

	private final IntegralRuleActivity _this;

	IntegralRuleBackListener(IntegralRuleActivity activity) {
		_this = activity;
	}

	@Override
	public void onClick(View view) {
		_this.onBackPressed();
	}

}
