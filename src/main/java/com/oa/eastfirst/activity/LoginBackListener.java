/*
 * Makes the login screen's back button behave like the system back key.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class LoginBackListener implements View.OnClickListener {

	private final LoginActivity activity;

	LoginBackListener(LoginActivity activity1) {
		activity = activity1;
	}

	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}

}
