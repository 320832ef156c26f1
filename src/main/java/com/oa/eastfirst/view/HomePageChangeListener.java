/*
 * Keeps the detail pages in step with the pager's selected page. On each selection, every page
 * other than the selected one stops its scroll timer and the selected one starts its own. Landing
 * on page 0 also refreshes that page's dots with the current page count. The scroll-state and
 * scroll-offset callbacks do nothing.
 */
package com.oa.eastfirst.view;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.oa.eastfirst.fragemnt.WeatherDetailFragment;

class HomePageChangeListener implements ViewPager.OnPageChangeListener{
    final HomeViewManager manager;

    HomePageChangeListener(HomeViewManager hvm){
        manager = hvm;
    }

    public void onPageScrollStateChanged(int state) {

    }

    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {


    }
    public void onPageSelected(int position)
    {
        //获取当前要显示的实体

        if (position == 0)
        {
            // Page 0 holds the dot indicator, so returning to it refreshes the count in case pages
            // were added while it was off screen.
            WeatherDetailFragment fragment = HomeViewManager.cachedFragments.get(position);

            fragment.updateDots(HomeViewManager.cachedFragments.size());
        }



        Log.d(HomeViewManager.TAG, "onPageSelected " + position);


        // One pass over all fragments: the selected one starts its timer and each other one is
        // stopped, so timers of pages out of view are halted.
        for (int i =0; i< manager.cachedFragments.size();i++)
        {
            if (i != position)
            {
                WeatherDetailFragment fragment = manager.cachedFragments.get(i);

                fragment.stopScrollTimer();
            }
            else
            {

                WeatherDetailFragment fragment = manager.cachedFragments.get(position);

                fragment.startScrollTimer();
            }
        }

    }
}
