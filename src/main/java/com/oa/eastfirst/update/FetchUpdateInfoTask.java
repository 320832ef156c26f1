/*
 * Runs on the TaskExecutor pool: downloads the update description, stores the raw body in the
 * "checkinfo" preference and hands it to the UI thread through ParseUpdateInfoTask. A null result
 * or null body is reported as no update, which shows a message only for manual checks.
 */
package com.oa.eastfirst.update;

import com.oa.eastfirst.net.HttpUtil;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.UiUtils;

class FetchUpdateInfoTask implements Runnable {
	final UpdateChecker2 owner;
	FetchUpdateInfoTask(UpdateChecker2 owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		HttpUtil.HttpResult result = HttpUtil.get("http://update.provider.example/android/pro/updateinfo.dat");
		if (result == null) {
			owner.notifyNoUpdate();//已经是最新版本
		} else {
			final String response = result.getBody();
			if (response != null) {
				DefaultPrefs.putString(UiUtils.getContext(),
						"checkinfo", response);

				UiUtils.runOnUiThread(new ParseUpdateInfoTask(this, response));
			} else {
				owner.notifyNoUpdate();//已经是最新版本
			}
		}

	}
}
