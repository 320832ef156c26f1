/*
 * Routes a click on the city-management back view to the activity's normal back handling.
 */
package com.oa.eastfirst;

import android.view.View;

/**
 * 城市返回点击监听
 */
class CityBackClickListener implements View.OnClickListener {

    final CityManageActivity activity;

    CityBackClickListener(CityManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
