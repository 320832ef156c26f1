/*
 * Delivers the reload's refresh hint to the fragment's onDataLoaded, then scrolls the list back to
 * its first row.
 */
package com.oa.eastfirst.fragemnt;

class NewsReloadResultRunnable implements Runnable {
    final NewsReloadRunnable outer;
    final String city;

    NewsReloadResultRunnable(NewsReloadRunnable newsreloadrunnable, String s) {
        outer = newsreloadrunnable;
        city = s;
    }

    public void run() {
        outer.fragment.onDataLoaded(city);
        outer.fragment.listView.setSelection(0);
    }
}
