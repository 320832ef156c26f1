/*
 * When run, scrolls the tab strip held by the given action to the stored tab index.
 */
package com.oa.eastfirst.ui.widget;

class PagerTabScrollRunnable implements Runnable {
	final PagerTab.PagerTabAction action;
	final int index;

	PagerTabScrollRunnable(PagerTab.PagerTabAction action, int index) {
		this.action = action;
		this.index = index;
	}

	@Override
	public void run() {
		this.action.pagerTab.scrollToTab(this.index);

	}
}
