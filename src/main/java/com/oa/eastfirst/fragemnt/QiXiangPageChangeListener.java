/*
 * Keeps the headline fragment's ViewPager on the page that was selected; scroll and scroll-state
 * events are ignored.
 */
package com.oa.eastfirst.fragemnt;

import android.support.v4.view.ViewPager;

class QiXiangPageChangeListener implements ViewPager.OnPageChangeListener {
	 final QiXiangTouTiaoFragment fragment;
	 
    QiXiangPageChangeListener(QiXiangTouTiaoFragment f) {
        fragment = f;
    }

    public void onPageScrollStateChanged(int i) {
    }

    public void onPageScrolled(int i, float f, int j) {
    }

    public void onPageSelected(int i) {
        fragment.viewPager.setCurrentItem(i);
    }
}
