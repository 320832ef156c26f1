/*
 * Runs on the UI thread for manual checks: shows the already-latest toast on the checker's
 * activity and clears its isChecking flag.
 */
package com.oa.eastfirst.update;

import com.oa.eastfirst.util.ToastUtil;
import com.soltetro.R;

class LatestVersionActivityTask implements Runnable {
	final UpdateChecker2 owner;
	LatestVersionActivityTask(UpdateChecker2 owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		ToastUtil.showShortToastRes(owner.activity,
				R.string.is_latest_version);
		owner.isChecking = false;
	}
}
