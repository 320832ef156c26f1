/*
 * Hides the pager's notice when the 2 s timer started by NotifyShowLongTask fires.
 */
package com.oa.eastfirst.pager;

import android.view.View;

class NotifyHideLongTask implements Runnable {
	final NotifyShowLongTask task;

	NotifyHideLongTask(NotifyShowLongTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.pager.notifyView.setVisibility(View.GONE);
	}
}
