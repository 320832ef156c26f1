/*
 * Passes the refresh hint built by NewsLoadRunnable to the fragment's onDataLoaded, and is posted
 * to the UI thread for that.
 */
package com.oa.eastfirst.fragemnt;

class NewsLoadResultRunnable implements Runnable {
    final NewsLoadRunnable outer;
    final String city;

    NewsLoadResultRunnable(NewsLoadRunnable newsloadrunnable, String s) {
        outer = newsloadrunnable;
        city = s;
    }

    public void run() {
        outer.fragment.onDataLoaded(city);
    }
}
