/*
 * Posts a bonus read using the key given by the caller instead of one read from InstanceProvider.
 * It carries the page and activity through to the integral reply handler on the UI thread.
 */
package com.oa.eastfirst.account;

import android.content.Context;

import com.oa.eastfirst.IntegralActivity;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.net.HttpUtil;
import com.oa.eastfirst.util.UiUtils;
import com.oa.eastfirst.view.MainIntegralPage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class KeyBonusReadTask implements Runnable {
    final BonusManager bonusManager;
    final LoginInfo info;
    /**
     * Supplied by requestIntegralWithKey; in the stat 101 retry it is the result of
     * fetchKey(true).
     */
    final String key;
    final Context context;
    final MainIntegralPage page;
    final IntegralActivity activity;

    KeyBonusReadTask(BonusManager bonusManager, LoginInfo info, String key, Context context, MainIntegralPage page, IntegralActivity activity) {
        this.bonusManager = bonusManager;
        this.info = info;
        this.key = key;
        this.context = context;
        this.page = page;
        this.activity = activity;
    }

    @Override
    public void run() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("accid", info.getAccid()));
        pairs.add(new BasicNameValuePair("key", key));
        RequestParams2.addCommonParams(pairs);
        HttpUtil.HttpResult httpResult = HttpUtil.post("http://user.weatherapp.example/ucenter/bonus/read", pairs);
        // A null HttpResult runs the failure task, which changes nothing. Otherwise the body,
        // possibly empty, goes to the success task.
        if (httpResult == null) {
            UiUtils.runOnUiThread(new KeyBonusReadFailTask(this));
        } else {
            String body = httpResult.getBody();
            UiUtils.runOnUiThread(new KeyBonusReadSuccessTask(this, body));
        }
    }
}
