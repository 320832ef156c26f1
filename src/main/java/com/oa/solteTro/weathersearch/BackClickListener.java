/*
 * Sends a click on the back button to the activity's own back handling, so it acts like the system
 * back key.
 */
package com.oa.solteTro.weathersearch;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final SearchWeatherActivity activity;

    BackClickListener(SearchWeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 返回按钮逻辑
        activity.onBackPressed();
    }
}
