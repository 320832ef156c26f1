package com.oa.eastfirst.activity;

import android.view.View;

/**
 * Back button handler that behaves like the system back key.
 */
class UserCenterBackListener implements View.OnClickListener {

	private final UserCenterActivity _this ;

	UserCenterBackListener(UserCenterActivity activity) {
		_this = activity;
	}

	@Override
	public void onClick(View view) {
		_this.onBackPressed();
	}
	
}
