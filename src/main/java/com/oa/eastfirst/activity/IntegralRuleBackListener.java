/*
 * Makes the integral-rule screen's back button behave like the system back key by calling the
 * activity's onBackPressed.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class IntegralRuleBackListener implements View.OnClickListener {

	private final IntegralRuleActivity activity;

	IntegralRuleBackListener(IntegralRuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}

}
