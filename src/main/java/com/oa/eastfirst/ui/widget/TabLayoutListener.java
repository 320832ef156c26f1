/*
 * One-shot layout listener that syncs the tab strip with the pager's current item after layout.
 */
package com.oa.eastfirst.ui.widget;

import android.view.ViewTreeObserver;

class TabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PagerTab tab;

	TabLayoutListener(PagerTab tab) {
		this.tab = tab;
	}

	@Override
	public void onGlobalLayout() {
		// Removes itself first so it runs only once, then reads the pager position, notifies the
		// page listener if one is set and selects that tab.
		this.tab.getViewTreeObserver()
				.removeGlobalOnLayoutListener(this);
		this.tab.currentPosition = this.tab.viewPager.getCurrentItem();
		if (this.tab.pageChangeListener != null) {
			this.tab.pageChangeListener.onPageSelected(this.tab.currentPosition);
		}
		this.tab.selectTab(this.tab.currentPosition);
	}
}
