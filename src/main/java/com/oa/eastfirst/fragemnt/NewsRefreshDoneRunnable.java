/*
 * Stops the refresh indicator of the news fragment's refresh layout, and is meant to be posted to
 * the UI thread.
 */
package com.oa.eastfirst.fragemnt;

class NewsRefreshDoneRunnable implements Runnable {
    final NewsFragment fragment;

    NewsRefreshDoneRunnable(NewsFragment newsfragment) {
        fragment = newsfragment;
    }

    public void run() {
        fragment.refreshLayout.setRefreshing(false);
    }
}
