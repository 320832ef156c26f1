/*
 * Sends the activity's update params and acts on the server's reply.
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

class UpdateActivityRunnable implements Runnable {

	private final UpdateActivity activity;

	UpdateActivityRunnable(UpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// With no network a toast is shown and no request is sent.
		boolean flag = NetworkHelper.isNetworkAvailable(activity.getApplicationContext());
		if (!flag) {
			UiUtils.showToastInUi(activity, activity.getString(R.string.no_internet));
			return;
		}
		com.oa.eastfirst.net.HttpUtil.HttpResult result = HttpUtil.post(
				"https://api.example/ucenter/user/update", activity.params);
		// A null result means the post failed and gives a different toast from an empty body.
		if (result == null) {
			UiUtils.showToastInUi(activity,
					activity.getString(R.string.internet_not_good));
			return;
		} else {
			String s = result.getBody();
			if (!TextUtils.isEmpty(s)) {
				// parseJson fills updateInfo, and the status checks below read it.
				activity.parseJson(s);
				System.out.println(activity.updateInfo.toString());
				// Stat "0" means success: the new password is kept only if remember-password is
				// set and cleared otherwise, the login is saved and the screen closes.
				if ("0".equals(activity.updateInfo.getStat())) {
					LoginInfo logininfo = AccountManager.getInstance(
							UiUtils.getContext()).getCurrentLoginInfo(
							UiUtils.getContext());
					if (logininfo.isRemPwd())
						logininfo.setPassword(activity.newPassword);
					else
						logininfo.setPassword("");
					UiUtils.showToastInUi(activity,
							activity.getString(R.string.update_success));
					AccountManager
							.getInstance(UiUtils.getContext()).saveLogin(
									UiUtils.getContext(), logininfo,
									-1);
					activity.finish();
				} else if ("101".equals(activity.updateInfo.getStat())) {
					activity.requestKey = InstanceProvider
							.getInstance().fetchKey(true);
					activity.submitUpdate();
				} else {
					UiUtils.showToastInUi(activity, activity.updateInfo.getMsg());
				}
			} else {
				UiUtils.showToastInUi(activity, activity.getString(R.string.no_internet));
			}
		}
		
	}
}
