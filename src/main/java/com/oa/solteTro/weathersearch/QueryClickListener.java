/*
 * On a tap of the query button, passes the search box's current text to the activity's
 * clearSearch. It does nothing if getText returns null.
 */
package com.oa.solteTro.weathersearch;

import android.view.View;

class QueryClickListener implements View.OnClickListener {
    final SearchWeatherActivity activity;

    QueryClickListener(SearchWeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.searchInput.getText() != null) {
            String query = activity.searchInput.getText().toString();
            activity.clearSearch(query);
        }
    }
}
