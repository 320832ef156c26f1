/*
 * Handles taps in the city grid. Position 0 opens a locating dialog and creates a CityLocator,
 * which reports either an already-listed city or a saved location that closes the screen. Any
 * other position finishes the activity if its city equals the dingwei string. Otherwise it adds
 * that city through the activity and stores false under SELECTED_KEY.
 */
package com.oa.solteTro.weathersearch;

import android.view.View;
import android.widget.AdapterView;

import com.oa.eastfirst.location.CityLocator;
import com.oa.eastfirst.ui.widget.LocatingDialog;
import com.oa.eastfirst.util.DefaultPrefs;
import com.soltetro.R;

class ResultItemClickListener implements AdapterView.OnItemClickListener {
    final SearchWeatherActivity activity;
    final CityGridAdapter adapter;

    ResultItemClickListener(SearchWeatherActivity activity, CityGridAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (position == 0) {
            // 定位按钮位于index 0
            final LocatingDialog dialog = new LocatingDialog(activity);
            dialog.showDialog();

            final CityLocator locator = new CityLocator(activity, false, true);
            // Both callbacks share one dialog, so whichever one fires is the one that dismisses
            // it.
            locator.setExistingCityListener(new DuplicateLocationCallback(this, dialog));
            locator.setSavedListener(new AddLocationCallback(this, dialog));
        } else {
            CityInfo cityInfo = (CityInfo) adapter.getItem(position);
            String city = cityInfo.getCity();
            // An item whose city is null skips this comparison and is added like any other city.
            if (city != null && city.equals(activity.getString(R.string.dingwei))) {
                activity.finish();
            } else {
                activity.addCity(cityInfo);
                DefaultPrefs.putBoolean(activity, SearchController.SELECTED_KEY, false);
            }
        }
    }
}
