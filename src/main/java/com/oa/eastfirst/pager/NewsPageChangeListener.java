/*
 * A page change listener that NewsPager hands to its PagerTab. It mirrors scroll state and the
 * selected page into PageHolder's static fields, which refreshCurrentPage later reads.
 */
package com.oa.eastfirst.pager;

import android.support.v4.view.ViewPager;
import android.widget.BaseAdapter;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.PageHolder;
import com.oa.eastfirst.fragemnt.NewsFragment;

class NewsPageChangeListener implements ViewPager.OnPageChangeListener {
	final NewsPager pager;

	NewsPageChangeListener(NewsPager pager) {
		this.pager = pager;
	}

	public void onPageScrollStateChanged(int state) {
		PageHolder.state = state;
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	public void onPageSelected(int page) {
		PageHolder.page = page;
		BaseApplication.currentType = null;
		// BaseApplication.list holds one flag per page. When the selected page's flag is true, its
		// fragment's adapter is notified and the flag is cleared, so a flagged page redraws once
		// on selection.
		if ((BaseApplication.list.size() != 0) && BaseApplication.list.get(page) ) {
			BaseAdapter adapter = ((NewsFragment) this.pager.mDetailsList.get(PageHolder.page)).getAdapter();
			if (adapter != null)
				adapter.notifyDataSetChanged();
			BaseApplication.list.set(page, false);
		}
	}
}
