/*
 * Turns off the spinner of the news fragment's refresh layout by calling setRefreshing(false), and
 * is posted to the UI thread.
 */
package com.oa.eastfirst.fragemnt;

class NewsRefreshEndRunnable implements Runnable {
    final NewsFragment fragment;

    NewsRefreshEndRunnable(NewsFragment newsfragment) {
        fragment = newsfragment;
    }

    public void run() {
        fragment.refreshLayout.setRefreshing(false);
    }
}
