/*
 * Ends the pull-to-refresh of the weather detail scroll view, but only while it is refreshing, so
 * repeated runs do nothing.
 */
package com.oa.eastfirst.fragemnt;

class WeatherDetailStopRefreshTask implements Runnable {
    final WeatherDetailFragment fragment;

    WeatherDetailStopRefreshTask(WeatherDetailFragment weatherdetailfragment) {
        fragment = weatherdetailfragment;
    }

    public void run() {
        if (fragment.refreshScrollView.isRefreshing()) {
            fragment.refreshScrollView.onRefreshComplete();
        }
    }
}
