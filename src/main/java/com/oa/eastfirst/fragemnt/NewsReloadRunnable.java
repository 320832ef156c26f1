/*
 * Reloads news the same way a refresh does: it marks the fragment refreshing, fetches fresh top
 * news, caches them, builds the refresh hint and saves the urls. The follow-up it posts to the UI
 * thread also jumps the list back to the top.
 */
package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.UiUtils;

import java.util.List;

class NewsReloadRunnable implements Runnable {
    final NewsFragment fragment;

    NewsReloadRunnable(NewsFragment newsfragment) {
        fragment = newsfragment;
    }

    public void run() {
        fragment.setRefreshing(true);
        fragment.topNews = (List<TopNewsInfo>) fragment.newsSource.getData(
                "", "refresh", "123", BaseApplication.ime);
        fragment.cacheNews();
        String refreshHint = fragment.getRefreshHint();
        fragment.saveNewsUrls();
        UiUtils.runOnUiThread(new NewsReloadResultRunnable(this, refreshHint));
    }
}
