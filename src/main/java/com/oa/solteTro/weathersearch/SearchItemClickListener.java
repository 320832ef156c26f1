/*
 * Handles taps in the search result list. It takes the CityInfo at the tapped position from the
 * controller's adapter, hides the keyboard and passes the city to the activity's addCity.
 */
package com.oa.solteTro.weathersearch;

import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchController controller;

    SearchItemClickListener(SearchController controller) {
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v,
                            int position, long id) {
        final CityInfo selected = (CityInfo) controller.adapter.getItem(position);
        controller.hideKeyboard();
        controller.activity.addCity(selected);
    }
}
