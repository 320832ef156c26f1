/*
 * Moves the manager's pager to the next page when a detail page reports its index, except on the
 * last cached page. Index 1 of three moves to 2.
 */
package com.oa.eastfirst.view;

import com.oa.eastfirst.fragemnt.WeatherDetailFragment;

class HomeDetailPageListener implements WeatherDetailFragment.IndexListener {
    final HomeViewManager manager;

    HomeDetailPageListener(HomeViewManager hvm) {
        manager = hvm;
    }

    public void onIndexChanged(int index){

        if (index != HomeViewManager.cachedFragments.size()-1)
        {
            manager.viewPager.setCurrentItem(index+1);
        }
    }
}
