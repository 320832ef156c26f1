/*
 * Posts the account id, the key held by InstanceProvider and the common request parameters to the
 * bonus read endpoint on a worker thread. It then posts a success task carrying the response body,
 * or a failure task, to the UI thread. A null result from HttpUtil.post counts as failure.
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

class BonusReadTask implements Runnable {
    final BonusManager bonusManager;
    final LoginInfo info;
    final Context context;

    BonusReadTask(BonusManager bonusManager, LoginInfo info, Context context) {
        this.bonusManager = bonusManager;
        this.info = info;
        this.context = context;
    }

    @Override
    public void run() {
        /** 获取参数 */
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("accid", info.getAccid()));
        // Uses getKey() rather than fetching a new key; a stat 101 reply leads to the fresh-key
        // retry in BonusManager.
        pairs.add(new BasicNameValuePair("key", InstanceProvider.getInstance().getKey()));
        RequestParams2.addCommonParams(pairs);
        /**post请求*/
        HttpUtil.HttpResult httpResult = HttpUtil.post("http://user.weatherapp.example/ucenter/bonus/read", pairs);
        System.out.println("read_bonus_url=http://user.weatherapp.example/ucenter/bonus/read");
        if (httpResult == null) {
            UiUtils.runOnUiThread(new BonusReadFailTask(this));
        } else {
            // The body may be empty; BonusReadSuccessTask drops empty bodies.
            String body = httpResult.getBody();
            UiUtils.runOnUiThread(new BonusReadSuccessTask(this, body));
        }
    }
}
