/*
 * Switches the forecast list to the city group chosen in the spinner.
 */
package com.oa.eastfirst.activity;

import android.view.View;
import android.widget.AdapterView;

import com.oa.eastfirst.view.TopIconBottomTextView;

class ZhushiyubaoSpinnerListener implements AdapterView.OnItemSelectedListener {

	private final ZhushiyubaoActivity activity;

	ZhushiyubaoSpinnerListener(ZhushiyubaoActivity activity1) {
		activity = activity1;
	}

	@Override
	public void onItemSelected(AdapterView adapterview, View view, int i,
			long l) {
		// Needs more than one index name and a stored list for the chosen name. With a single
		// name, selecting does nothing.
		if (activity.indexNames != null && activity.indexNames.length > 1
				&& activity.weatherByCity.get(activity.indexNames[i]) != null) {
			// Clears and refills the existing list object instead of replacing it.
			activity.cityWeatherList.clear();
			activity.cityWeatherList
			.addAll(activity.weatherByCity
			.get(activity.indexNames[i]));
			activity.listAdapter.notifyDataSetChanged();
			// Outside grid mode, the first tag button is pressed in code so the detail view
			// matches the new list.
			if (!activity.gridMode)
				activity.buttonClicked((TopIconBottomTextView)activity.findViewById(activity.tagIds[0]));
		}
	}

	@Override
	public void onNothingSelected(AdapterView adapterview) {
	}
	
}
