/*
 * Loads cached news for a news fragment: it creates the fragment's NewsCache only if none exists
 * yet, from the activity, url, type and device id, and stores what loadNews returns in
 * cachedTopNews.
 */
package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.protocol.NewsCache;

class NewsFragmentInitRunnable implements Runnable {
    final NewsFragment fragment;

    NewsFragmentInitRunnable(NewsFragment newsfragment) {
        fragment = newsfragment;
    }

    public void run() {
        if (fragment.newsCache == null)
            fragment.newsCache = new NewsCache(fragment.getActivity(), fragment.url, fragment.type, BaseApplication.ime);
        fragment.cachedTopNews = fragment.newsCache.loadNews();
    }
}
