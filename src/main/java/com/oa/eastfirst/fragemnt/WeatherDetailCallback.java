/*
 * Handles a JSON object response for the weather detail fragment. A null result ends the
 * pull-to-refresh and leaves the old lists; otherwise it clears both forecast lists and parses the
 * new data, passing the refresh flag on.
 */
package com.oa.eastfirst.fragemnt;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

class WeatherDetailCallback extends AjaxCallback {

	final WeatherDetailFragment fragment;
	final boolean refresh;

	WeatherDetailCallback(WeatherDetailFragment weatherdetailfragment,
			boolean flag) {
		fragment = weatherdetailfragment;
		refresh = flag;
	}

	@Override
	public void callback(String s, Object obj, AjaxStatus ajaxstatus) {
		// The cast throws if the response object is not a JSONObject.
		onCallback(s, (JSONObject) obj, ajaxstatus);
	}

	public void onCallback(String s, JSONObject jsonobject,
			AjaxStatus ajaxstatus) {
		super.callback(s, jsonobject, ajaxstatus);
		if (jsonobject == null) {
			fragment.refreshScrollView.onRefreshComplete();
			return;
		}
		// Both lists are cleared before parsing so the new data replaces the old rather than being
		// appended to it.
		fragment.futureList.clear();
		fragment.hourlyList.clear();
		fragment.parseWeatherData(jsonobject, refresh);
	}
}
