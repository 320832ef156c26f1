/*
 * Puts the weather detail fragment's pull-to-refresh scroll view into its refreshing state.
 */
package com.oa.eastfirst.fragemnt;

class WeatherDetailStartRefreshTask implements Runnable {
    final WeatherDetailFragment fragment;

    WeatherDetailStartRefreshTask(WeatherDetailFragment weatherdetailfragment) {
        fragment = weatherdetailfragment;
    }

    public void run() {
        fragment.refreshScrollView.setRefreshing(true);

    }
}
