/*
 * Background task that POSTs params to the rank endpoint, then, through the activity's handler,
 * has the reply parsed and the list adapter refreshed.
 */
package com.oa.eastfirst;

import android.util.Log;

import com.oa.eastfirst.net.HttpUtil;

import java.util.List;

class ProfitRankLoadTask implements Runnable {

    final ProfitDetailActivity activity;
    final List params;

    ProfitRankLoadTask(ProfitDetailActivity activity, List params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void run() {
        HttpUtil.HttpResult result = HttpUtil.post("http://user.news-app.example/ucenter/rank/urlbonus", params);
        // On a null result no parse is posted, but the refresh below still runs and redraws the
        // current data.
        if (result != null) {
            final String body = result.getBody();
            Log.e("ssss", "" + body);
            // The list and its adapter belong to the UI thread, so the parse runs there too.
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.paseJson(body);
                }
            });
        }
        // This is posted after the parse on the same handler, so notifyDataSetChanged runs once
        // the parsed data is in place.
        activity.handler.post(new ProfitRankRefreshRunnable(this));
    }
}
