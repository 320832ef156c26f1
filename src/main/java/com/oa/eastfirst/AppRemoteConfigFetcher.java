/*
 * Background task started from AppInitializer.runAppSetup. It fetches the column config and, at
 * most once a day, the ad list, then caches each response in DefaultPrefs under a fixed key. Both
 * requests append the key from InstanceProvider as a query parameter.
 */
package com.oa.eastfirst;

import android.text.TextUtils;

import com.oa.eastfirst.net.HttpUtil;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.InstanceProvider;
import com.oa.eastfirst.util.UiUtils;

import java.util.concurrent.TimeUnit;

class AppRemoteConfigFetcher implements Runnable {

    final AppInitializer initializer;

    AppRemoteConfigFetcher(AppInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void run() {
        String url = "http://columns.news-app.example/app/columns?key=" + InstanceProvider.getInstance().getKey();
        HttpUtil.HttpResult result = HttpUtil.get(url);
        // On a null result nothing is cached and the previous value stays; otherwise the body is
        // stored without further checks.
        if (result != null) {
            String body = result.getBody();
            DefaultPrefs.putString(initializer.context, "http://gsllqtjv1.dfshurufa.com/app/columns", body);
        }

        // The cached ad list is refreshed at most once a day
        long lastAdTime = DefaultPrefs.getLong(UiUtils.getContext(), "list_ad_time", 0L);
        // lastAdTime defaults to 0, so the first run always fetches. After that the gap must
        // exceed 86,400,000 ms, so a run 23 hours after the last fetch skips it.
        if (System.currentTimeMillis() - lastAdTime > TimeUnit.DAYS.toMillis(1)) {
            String tuQuanUrl = "http://gsllq.dfshurufa.com/secondttgg/android";
            HttpUtil.HttpResult r2 = HttpUtil.get("http://ads.news-app.example/secondttgg/android" + "?key=" + InstanceProvider.getInstance().getKey());
            if (r2 != null) {
                String body = r2.getBody();
                // The timestamp is written only with a non-empty body, so a failed or empty reply
                // leaves the next run free to retry.
                if (!TextUtils.isEmpty(body)) {
                    DefaultPrefs.putString(UiUtils.getContext(), tuQuanUrl, body);
                    DefaultPrefs.putLong(UiUtils.getContext(), "list_ad_time", System.currentTimeMillis());
                }
            }
        }
    }
}
