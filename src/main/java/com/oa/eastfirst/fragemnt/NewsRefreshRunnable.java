/*
 * Refreshes a news fragment's data while holding the fragment's lock, then posts a follow-up
 * runnable to the UI thread.
 */
package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.util.UiUtils;

class NewsRefreshRunnable implements Runnable {

	final NewsFragment fragment;

	NewsRefreshRunnable(NewsFragment newsfragment) {
		fragment = newsfragment;
	}

	@Override
	public void run() {
		// Holding the lock keeps other code that locks the same object from running during the
		// refresh; posting returns at once, so the lock is not held while the follow-up runs.
		synchronized (fragment.lock) {
			fragment.refreshNewsData();
			UiUtils.runOnUiThread(new NewsRefreshRunnable2(this));
		}
	}
}
