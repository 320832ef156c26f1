/*
 * Makes the user center's back button behave like the system back key by calling onBackPressed.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class UserCenterBackListener implements View.OnClickListener {

	private final UserCenterActivity activity ;

	UserCenterBackListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}
	
}
