/*
 * Keeps the activity's rememberPwd flag equal to the remember-password checkbox each time the box
 * is checked or unchecked.
 */
package com.oa.eastfirst.activity;

import android.widget.CompoundButton;

class LoginRememberListener implements CompoundButton.OnCheckedChangeListener {

	private final LoginActivity activity;

	LoginRememberListener(LoginActivity activity1) {
		activity = activity1;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		if (flag)
			activity.rememberPwd = true;
		else
			activity.rememberPwd = false;
	}
}
