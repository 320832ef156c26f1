/*
 * Sends the user center's params and acts on the reply to a password change.
 */
package com.oa.eastfirst.activity;

import android.text.TextUtils;

import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.net.HttpUtil;
import com.oa.eastfirst.util.InstanceProvider;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;
import com.oa.eastfirst.util.NetworkHelper;

class UserCenterUpdateRunnable implements Runnable {

	private final UserCenterActivity activity;

	UserCenterUpdateRunnable(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// With no network a toast is shown and nothing is sent.
		boolean flag = NetworkHelper.isNetworkAvailable(activity.getApplicationContext());
		if (!flag) {
			UiUtils.showToastInUi(activity, activity.getString(R.string.no_internet));
			return;
		}
		HttpUtil.HttpResult httpresult = HttpUtil.post(
				"https://api.example/ucenter/user/update", activity.params);
		// A null result means the post failed. An empty body below gives the no-internet toast.
		if (httpresult == null) {
			UiUtils.showToastInUi(activity,
					activity.getString(R.string.internet_not_good));
			return;
		} else {
			String s = httpresult.getBody();
			if (!TextUtils.isEmpty(s)) {
				// parseJson fills loginInfo, and the status checks below read it.
				activity.parseJson(s);
				// Stat "0": the new password is saved only if remember-password is set and cleared
				// otherwise, the login is stored and the screen finishes.
				if ("0".equals(activity.loginInfo.getStat())) {
					LoginInfo logininfo = AccountManager.getInstance(
							UiUtils.getContext()).getCurrentLoginInfo(
							UiUtils.getContext());
					if (logininfo.isRemPwd())
						logininfo.setPassword(activity.newPwd);
					else
						logininfo.setPassword("");
					UiUtils.showToastInUi(activity,
							activity.getString(R.string.update_success));
					AccountManager
							.getInstance(UiUtils.getContext()).saveLogin(
									UiUtils.getContext(), logininfo,
									-1);
					activity.finish();
				} else if ("101".equals(activity.loginInfo.getStat())) {
					activity.key = InstanceProvider.getInstance()
							.fetchKey(true);
					activity.submitPasswordChange();
				} else {
					UiUtils.showToastInUi(activity, activity.loginInfo.getMsg());
				}
			} else {
				UiUtils.showToastInUi(activity, activity.getString(R.string.no_internet));
			}
		}
	}
}
