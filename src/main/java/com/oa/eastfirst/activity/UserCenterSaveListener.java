package com.oa.eastfirst.activity;

import android.text.TextUtils;
import android.view.View;

import com.oa.eastfirst.util.InstanceProvider;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;

class UserCenterSaveListener implements View.OnClickListener {

	private final UserCenterActivity _this;

	UserCenterSaveListener(UserCenterActivity activity) {
		_this = activity;
	}

	@Override
	public void onClick(View view) {
		// Nickname and password are handled independently. A valid nickname is submitted even when
		// the password fields are blank or mismatched.
		_this.readNickname();
		if(_this.checkNickname())
		{
			_this.submitUserInfo();
		}
		_this.oldPwd = _this.oldPwdEdit.getText().toString();
		_this.newPwd = _this.newPwdEdit.getText().toString();
		_this.confirmPwd = _this.confirmPwdEdit.getText().toString();
		// The password change runs only when all three fields are filled and the confirmation
		// matches.
		if (!TextUtils.isEmpty(_this.oldPwd)
				&& !TextUtils.isEmpty(_this.newPwd)
				&& !TextUtils.isEmpty(_this.confirmPwd)) {

			if (_this.confirmPwd.equals(_this.newPwd)) {

				_this.key = InstanceProvider.getInstance().getKey();
				_this.submitPasswordChange();
			} else {

				UiUtils.showToastInUi(_this,
						_this.getString(R.string.pwd_not_the_same));
			}
		}
	}
	
}
