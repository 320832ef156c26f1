/*
 * Selects the pager page for a tapped tab without smooth scrolling, and clears the tab's
 * pending-scroll flag.
 */
package com.oa.eastfirst.ui.widget;

import android.view.View;

class PagerTabClickListener implements View.OnClickListener {
	final PagerTab tab;
	final int index;

	PagerTabClickListener(PagerTab paramPagerTab, int paramInt) {
		this.tab = paramPagerTab;
		this.index = paramInt;
	}

	@Override
	public void onClick(View paramView) {
		this.tab.scrollPending = false;
		if (this.tab.tabCount > 0) {
			// An index at or past the tab count selects the pager's child count minus one; with no
			// tabs nothing changes.
			if (this.index >= this.tab.tabCount) {
				this.tab.viewPager.setCurrentItem(this.tab.viewPager
						.getChildCount() - 1, false);
				return;
			}
			this.tab.viewPager.setCurrentItem(this.index, false);
		}
	}
}
