/*
 * Advances the home pager one page when a detail page reports its index. The last page stays put,
 * so with three cached fragments index 0 moves to 1 and index 2 stays.
 */
package com.oa.eastfirst.view;

import com.oa.eastfirst.fragemnt.WeatherDetailFragment;

class HandlerDetailPageListener implements WeatherDetailFragment.IndexListener {
    final HomeMessageHandler handler;

    HandlerDetailPageListener(HomeMessageHandler h) {
        handler = h;
    }

    public void onIndexChanged(int index){

        if (index != HomeViewManager.cachedFragments.size()-1)
        {
            handler.manager.viewPager.setCurrentItem(index+1);
        }
    }
}
