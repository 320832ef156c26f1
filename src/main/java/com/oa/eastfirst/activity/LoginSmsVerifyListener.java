package com.oa.eastfirst.activity;

import android.content.Intent;
import android.view.View;

import com.soltetro.R;

/**
 * The login screen's register and forgot-password links: both open SmsVerifyActivity, with type
 * REGISTER or FORGETPWD.
 */
class LoginSmsVerifyListener implements View.OnClickListener {

	private final LoginActivity activity;
	private final int type;

	LoginSmsVerifyListener(LoginActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, SmsVerifyActivity.class);
		intent.putExtra("type", type);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
