/*
 * Splash search button handler that opens SearchWeatherActivity with the locating extra set to
 * true, then finishes the splash so it leaves the back stack.
 */
package com.oa.eastfirst;

import android.content.Intent;
import android.view.View;

import com.oa.solteTro.weathersearch.SearchWeatherActivity;

class SplashSearchClickListener implements View.OnClickListener {

    final SplashActivity activity;

    SplashSearchClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent searchIntent = new Intent(activity, SearchWeatherActivity.class);
        searchIntent.putExtra("locating", true);
        activity.startActivity(searchIntent);
        activity.finish();
    }
}
