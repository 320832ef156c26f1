/*
 * Shows the pager's notice, then posts NotifyHideTask 1700 ms later to hide it. Overlapping shows
 * each schedule their own hide.
 */
package com.oa.eastfirst.pager;

import android.os.Handler;
import android.view.View;

class NotifyShowTask implements Runnable {
	final NewsPager pager;

	NotifyShowTask(NewsPager pager) {
		this.pager = pager;
	}

	@Override
	public void run() {
		pager.notifyView.setVisibility(View.VISIBLE);
		new Handler().postDelayed(new NotifyHideTask(this), 1700);
	}
}
