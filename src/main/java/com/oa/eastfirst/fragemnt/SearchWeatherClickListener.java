/*
 * Opens the city weather search screen when its view is clicked, starting SearchWeatherActivity
 * from the weather detail fragment's activity.
 */
package com.oa.eastfirst.fragemnt;

import android.content.Intent;
import android.view.View;

import com.oa.solteTro.weathersearch.SearchWeatherActivity;

class SearchWeatherClickListener implements View.OnClickListener {
    final WeatherDetailFragment fragment;

    SearchWeatherClickListener(WeatherDetailFragment weatherdetailfragment) {
        fragment = weatherdetailfragment;
    }

    public void onClick(View view) {
        Intent intent = new Intent(fragment.activity, SearchWeatherActivity.class);
        fragment.activity.startActivity(intent);
    }
}
