/*
 * Wraps NewsDao for one category: every load, clear, save and append is keyed by the categoryId
 * passed in, while channel and url are only stored.
 */
package com.oa.eastfirst.protocol;

import android.content.Context;

import com.oa.eastfirst.db.NewsDao;
import com.oa.eastfirst.domain.TopNewsInfo;

import java.util.List;

public class NewsCache {

    private String channel;
    private String key;
    private String url;
    private Context context;
    private NewsDao newsDao;

    public NewsCache(Context context, String channel, String categoryId, String url) {
        this.context = context;
        this.channel = channel;
        this.key = categoryId;
        this.url = url;
        this.newsDao = NewsDao.getInstance(this.context);
    }

    public List<TopNewsInfo> loadNews() {
        List<TopNewsInfo> newsList = newsDao.getTopNews(key);
        return newsList;
    }

    public void clearNews() {
        newsDao.deleteByType(key);
    }

    public void saveNews(List<TopNewsInfo> newsList, int index) {
        newsDao.saveTopNews(newsList, key, index);
    }

    public void appendNews(List<TopNewsInfo> newsList, String topic) {
        // The new batch is saved starting one past the index NewsDao reports for this topic; e.g.
        // a reported index of 9 makes the batch start at 10.
        int count = newsDao.getNewsIndex(key, topic);
        saveNews(newsList, count + 1);
    }

}
