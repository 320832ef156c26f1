package com.oa.eastfirst.activity;

import android.view.View;

/**
 * WeChat sign-in on the login screen. The WeChat sign-in service is not part of this build (a
 * sign-in service is not rebuilt): the wait dialog opens as for any authorisation, then the
 * authorisation reports an error to LoginHandler (what 3), which closes the dialog with its toast.
 */
class LoginWechatListener extends LoginAuthDialogListener {

	private final LoginActivity activity;

	LoginWechatListener(LoginActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		activity.handler.sendEmptyMessage(3);
	}
}
