/*
 * Opens the weather search screen when a row past the city entries is tapped outside edit mode. It
 * starts the screen plainly, or, when needLoad is set, for a result with request code 10086.
 */
package com.oa.eastfirst;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oa.solteTro.weathersearch.SearchWeatherActivity;

/** 城市点击监听 */
class CityItemClickListener implements AdapterView.OnItemClickListener {
    final CityManageActivity activity;

    CityItemClickListener(CityManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps in edit mode or on any city row are ignored. For example, with 3 cities only
        // positions 3 and above go on to open the search screen.
        if (activity.editMode || position < activity.cities.size()) {
            return;
        }

        Intent intent = new Intent(activity, SearchWeatherActivity.class);
        if (!activity.needLoad) {
            activity.startActivity(intent);
        } else {
            intent.putExtra("from_me_fragment", activity.needLoad);
            activity.startActivityForResult(intent, 10086);
        }
    }
}
