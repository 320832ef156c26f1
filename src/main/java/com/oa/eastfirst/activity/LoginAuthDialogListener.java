/*
 * Shows a wait dialog when the login authorization view is clicked.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import com.oa.eastfirst.ui.widget.LoadingDialog;

class LoginAuthDialogListener implements View.OnClickListener {

	private final LoginActivity activity;

	LoginAuthDialogListener(LoginActivity activity1) {
		activity = activity1;
	}

	@Override
	public void onClick(View view) {
		// The dialog is created on the first click and reused afterwards; LoginHandler dismisses
		// it when authorization is cancelled or fails.
		if (activity.waitDialog == null)
			activity.waitDialog = LoadingDialog.create(activity);
		activity.waitDialog.show();
	}
}
