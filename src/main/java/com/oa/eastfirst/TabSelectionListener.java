/*
 * Tab change callback that records the selected tab in MainActivity and restyles the system bar to
 * match.
 */
package com.oa.eastfirst;

import android.graphics.Color;

import com.oa.eastfirst.ui.widget.TabScrollView;

class TabSelectionListener implements TabScrollView.OnTabChangeListener {

    final MainActivity activity;

    TabSelectionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int index) {
        activity.tabIndex = index;
        // Tabs 1, 2 and 3 also get the tint turned on with color #154172; tab 0 or any other index
        // gets only initSystemBar.
        if (index == 1 || index == 2 || index == 3) {
            activity.initSystemBar(activity, false);
            activity.mSystemBarHelper.setTintEnabled(true);
            activity.mSystemBarHelper.setTintColor(Color.parseColor("#154172"));
        } else {
            activity.initSystemBar(activity, false);
        }
    }
}
