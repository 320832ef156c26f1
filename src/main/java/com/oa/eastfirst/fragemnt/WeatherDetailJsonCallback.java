/*
 * Handles a JSON object response for the weather detail fragment. It first ends any
 * pull-to-refresh in progress, whatever the result. A null result then stops, leaving the old
 * lists; otherwise both forecast lists are cleared and the data parsed with the refresh flag.
 */
package com.oa.eastfirst.fragemnt;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

class WeatherDetailJsonCallback extends AjaxCallback {

	final WeatherDetailFragment fragment;
	final boolean refresh;

	WeatherDetailJsonCallback(WeatherDetailFragment weatherdetailfragment,
			boolean flag) {
		fragment = weatherdetailfragment;
		refresh = flag;
	}

	@Override
	public void callback(String s, Object obj, AjaxStatus ajaxstatus) {
		onJsonCallback(s, (JSONObject) obj, ajaxstatus);
	}

	public void onJsonCallback(String s, JSONObject jsonobject,
			AjaxStatus ajaxstatus) {
		super.callback(s, jsonobject, ajaxstatus);
		// Unlike the null-only path in WeatherDetailCallback, the spinner is stopped here for
		// successful responses too.
		if (fragment.refreshScrollView.isRefreshing()) {
			fragment.refreshScrollView.onRefreshComplete();
		}
		if (jsonobject == null) {
			return;
		}
		fragment.futureList.clear();
		fragment.hourlyList.clear();
		fragment.parseWeatherData(jsonobject, refresh);
	}
}
