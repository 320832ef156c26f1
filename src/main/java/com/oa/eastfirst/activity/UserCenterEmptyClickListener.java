package com.oa.eastfirst.activity;

import android.view.View;

/**
 * Click listener for the user center screen whose handler is empty.
 */
class  UserCenterEmptyClickListener implements View.OnClickListener {

	private final UserCenterActivity _this ;

	UserCenterEmptyClickListener(UserCenterActivity activity) {
		_this = activity;
	}

	// Does nothing on click.
	@Override
	public void onClick(View arg0) {
	}
	
}
