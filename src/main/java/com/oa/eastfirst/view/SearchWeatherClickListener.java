/*
 * Click handler that opens the weather search activity from the manager's main activity.
 */
package com.oa.eastfirst.view;

import android.content.Intent;
import android.view.View;

import com.oa.solteTro.weathersearch.SearchWeatherActivity;

class SearchWeatherClickListener implements View.OnClickListener {
    final HomeViewManager manager;

    SearchWeatherClickListener(HomeViewManager hvm) {
        manager = hvm;
    }

    public void onClick(View v) {
        manager.mainActivity.startActivity(new Intent(manager.mainActivity, SearchWeatherActivity.class));
    }
}
