/*
 * Hides the pager's notice once the 1.7 s timer started by NotifyShowTask expires.
 */
package com.oa.eastfirst.pager;

import android.view.View;

class NotifyHideTask implements Runnable {
	final NotifyShowTask task;

	NotifyHideTask(NotifyShowTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.pager.notifyView.setVisibility(View.GONE);
	}
}
