/*
 * Moves the tab strip's selector to the selected page, and when page 0 is selected while fragments
 * are cached, tells the first cached fragment to update its dots with the cache size.
 */
package com.oa.eastfirst.ui.widget;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;

import com.oa.eastfirst.view.HomeViewManager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final TabScrollView scrollView;

	TabPageChangeListener(TabScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@SuppressLint("NewApi")
	@Override
	public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
	}

	@SuppressLint("NewApi")
	@Override
	public void onPageSelected(int paramInt) {
		int i;
		// Example: selecting page 0 with three cached fragments calls updateDots(3) on fragment 0.
		if (paramInt == 0 && HomeViewManager.cachedFragments.size() > 0) {
			i = HomeViewManager.cachedFragments.size();
			HomeViewManager.cachedFragments.get(paramInt).updateDots(i);
		}
		this.scrollView.setSelector(paramInt);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

}
