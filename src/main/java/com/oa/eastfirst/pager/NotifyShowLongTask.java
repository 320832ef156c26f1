/*
 * Shows the pager's notice and schedules NotifyHideLongTask to hide it 2 s later on the same
 * thread's looper.
 */
package com.oa.eastfirst.pager;

import android.os.Handler;
import android.view.View;

class NotifyShowLongTask implements Runnable {
	final NewsPager pager;

	NotifyShowLongTask(NewsPager pager) {
		this.pager = pager;
	}

	@Override
	public void run() {
		pager.notifyView.setVisibility(View.VISIBLE);
		new Handler().postDelayed(new NotifyHideLongTask(this), 2000);
	}
}
