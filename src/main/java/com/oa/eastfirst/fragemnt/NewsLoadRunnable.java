/*
 * Refreshes the news list. It marks the fragment as refreshing, fetches fresh top news from the
 * news source, caches them, builds the refresh hint and saves the news urls. It then posts the
 * hint to the UI thread through NewsLoadResultRunnable.
 */
package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.UiUtils;

import java.util.List;

class NewsLoadRunnable implements Runnable {
    final NewsFragment fragment;

    NewsLoadRunnable(NewsFragment newsfragment) {
        fragment = newsfragment;
    }

    public void run() {
        fragment.setRefreshing(true);
        fragment.topNews = (List<TopNewsInfo>) fragment.newsSource.getData(
                "", "refresh", "123", BaseApplication.ime);
        fragment.cacheNews();
        String refreshHint = fragment.getRefreshHint();
        fragment.saveNewsUrls();
        UiUtils.runOnUiThread(new NewsLoadResultRunnable(this, refreshHint));
    }
}
