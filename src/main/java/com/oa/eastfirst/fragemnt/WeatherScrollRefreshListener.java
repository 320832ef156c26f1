/*
 * Decides what a pull on the weather scroll view does: it loads cached weather for the current
 * city code, or starts a new location lookup.
 */
package com.oa.eastfirst.fragemnt;

import android.widget.ScrollView;

import com.oa.eastfirst.location.CityLocator;
import com.oa.eastfirst.pulltorefresh.PullToRefreshBase;
import com.oa.eastfirst.util.ToastUtil;
import com.oa.eastfirst.util.NetworkHelper;

class WeatherScrollRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

	final WeatherDetailFragment fragment;

	WeatherScrollRefreshListener(WeatherDetailFragment weatherdetailfragment) {
		fragment = weatherdetailfragment;
	}

	@Override
	public void onPullToRefresh(PullToRefreshBase<ScrollView> pulltorefreshbase) {
		// The warning toast is shown only when offline and refreshCount is 0.
		if (!NetworkHelper.isNetworkAvailable(fragment.activity)
				&& fragment.refreshCount == 0) {
			ToastUtil.showShortToast(fragment.activity, "\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8FDE\u63A5");
		}
		// A cached load is chosen if offline, if locType is not 1, or if firstLoc is "first"; only
		// when online, with locType 1 and another firstLoc, does a new CityLocator run.
		if (!NetworkHelper.isNetworkAvailable(fragment.activity)
				|| fragment.locType != 1 || fragment.firstLoc.equals("first")) {
			fragment.loadWeatherCached(fragment.cityCode, false);
			return;
		} else {
			new CityLocator(fragment.activity, false);
			return;
		}
	}
}
