/*
 * Shows the already-latest toast, reading its text through the checker's activity, and resets
 * BaseApplication.isShow to false.
 */
package com.oa.eastfirst.update;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;

class LatestVersionMessageTask implements Runnable {
	final UpdateCheckTask task;
	LatestVersionMessageTask(UpdateCheckTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		UiUtils.showToast(task.owner.activity
				.getString(R.string.is_latest_version));
		BaseApplication.isShow = false;
	}
}
