package com.oa.eastfirst.activity;

import android.content.Intent;
import android.view.View;

/**
 * Click listener of the user center's head image: opens the system picker for one image, which
 * onActivityResult crops (request 2) into the new head image.
 */
class  UserCenterEmptyClickListener implements View.OnClickListener {

	private final UserCenterActivity activity ;

	UserCenterEmptyClickListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 2);
	}
	
}
