/*
 * Fetches the next page of news through the adapter, then hands the list to
 * NewsMoreDataResultRunnable on the UI thread, which treats null as an error and otherwise appends
 * the page.
 */
package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.UiUtils;

import java.util.List;

class NewsMoreDataRunnable implements Runnable {
    final NewsFragment.NewsAdapter holder;

    NewsMoreDataRunnable(NewsFragment.NewsAdapter newsAdapter) {
        holder = newsAdapter;
    }

    public void run() {
        List<TopNewsInfo> list = holder.loadNextPage();
        UiUtils.runOnUiThread(new NewsMoreDataResultRunnable(this, list));
    }
}
