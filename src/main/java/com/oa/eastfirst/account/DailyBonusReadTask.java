/*
 * Fetches a key through InstanceProvider.fetchKey(true), then posts it with the account id and the
 * common parameters to the bonus read endpoint. The body goes to NonEmptyTask on the UI thread, or
 * a failure task runs when the post returns null.
 */
package com.oa.eastfirst.account;

import android.content.Context;

import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.net.HttpUtil;
import com.oa.eastfirst.util.InstanceProvider;
import com.oa.eastfirst.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class DailyBonusReadTask implements Runnable {
    final BonusManager bonusManager;
    final LoginInfo info;
    final Context context;

    DailyBonusReadTask(BonusManager bonusManager, LoginInfo info, Context context) {
        this.bonusManager = bonusManager;
        this.info = info;
        this.context = context;
    }

    @Override
    public void run() {
        // Unlike BonusReadTask, the key comes from fetchKey(true) rather than getKey(), and is
        // fetched here on the worker thread.
        String argKey = InstanceProvider.getInstance().fetchKey(true);
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("accid", info.getAccid()));
        pairs.add(new BasicNameValuePair("key", argKey));
        RequestParams2.addCommonParams(pairs);
        HttpUtil.HttpResult httpResult = HttpUtil.post("http://user.weatherapp.example/ucenter/bonus/read", pairs);
        if (httpResult == null) {
            UiUtils.runOnUiThread(new DailyBonusReadFailTask(this));
        } else {
            String body = httpResult.getBody();
            UiUtils.runOnUiThread(new NonEmptyTask(this, body));
        }
    }
}
