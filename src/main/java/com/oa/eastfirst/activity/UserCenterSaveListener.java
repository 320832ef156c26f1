/*
 * Save button of the user center.
 */
package com.oa.eastfirst.activity;

import android.text.TextUtils;
import android.view.View;

import com.oa.eastfirst.util.InstanceProvider;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;

class UserCenterSaveListener implements View.OnClickListener {

	private final UserCenterActivity activity;

	UserCenterSaveListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.readNickname();
		// The nickname is submitted by itself when it passes checkNickname, whatever the password
		// fields hold.
		if(activity.checkNickname())
		{
			activity.submitUserInfo();
		}
		activity.oldPwd = activity.oldPwdEdit.getText().toString();
		activity.newPwd = activity.newPwdEdit.getText().toString();
		activity.confirmPwd = activity.confirmPwdEdit.getText().toString();
		// A password change is tried only when all three password fields are non-empty; if any
		// field is empty, the password is not changed.
		if (!TextUtils.isEmpty(activity.oldPwd)
				&& !TextUtils.isEmpty(activity.newPwd)
				&& !TextUtils.isEmpty(activity.confirmPwd)) {

			// New "b" with confirm "c" gives the mismatch toast and sends nothing.
			if (activity.confirmPwd.equals(activity.newPwd)) {

				// The current key is read just before submitting the password change.
				activity.key = InstanceProvider.getInstance().getKey();
				activity.submitPasswordChange();
			} else {

				UiUtils.showToastInUi(activity,
						activity.getString(R.string.pwd_not_the_same));
			}
		}
	}
	
}
