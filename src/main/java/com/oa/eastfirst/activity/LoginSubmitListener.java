/*
 * Submits the login form, but only after the form passes validation.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class LoginSubmitListener implements View.OnClickListener {

	private final LoginActivity activity;

	LoginSubmitListener(LoginActivity activity1) {
		activity = activity1;
	}

	@Override
	public void onClick(View view) {
		// The current field text is read first, so validateInput checks what is on screen now.
		activity.readInput();
		if (activity.validateInput())
			activity.login();
	}
}
