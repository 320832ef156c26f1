/*
 * Background check for a push message. With a network available, it GETs the push endpoint with
 * the instance key and BaseApplication.ime, has MessageService parse the reply and shows it as a
 * notification. Each failing step returns silently, so no notification appears.
 */
package com.oa.eastfirst;

import android.text.TextUtils;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.TuisongInfo;
import com.oa.eastfirst.net.HttpUtil;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.InstanceProvider;
import com.oa.eastfirst.util.UiUtils;
import com.oa.eastfirst.util.NetworkHelper;

class PushInfoFetchTask implements Runnable {

    final MessageService service;

    PushInfoFetchTask(MessageService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Without a network no request is made at all.
        if (!NetworkHelper.isNetworkAvailable(UiUtils.getContext())) {
            return;
        }
        String url = AppConstants.pushNewsUrl + "?key=" + InstanceProvider.getInstance().getKey() + "&ime=" + BaseApplication.ime;
        HttpUtil.HttpResult result = HttpUtil.get(url);
        if (result == null) {
            return;
        }
        String body = result.getBody();
        if (TextUtils.isEmpty(body)) {
            return;
        }
        TuisongInfo tuisongInfo = service.parseMessage(body);
        DefaultPrefs.getString(UiUtils.getContext(), AppConstants.notifyUrlKey, null);
        // A message without a URL is dropped, so is_first_notify changes only when a notification
        // is actually shown.
        if (tuisongInfo == null || TextUtils.isEmpty(tuisongInfo.getUrl())) {
            return;
        }
        DefaultPrefs.putBoolean(UiUtils.getContext(), "is_first_notify", false);
        service.showNotification(tuisongInfo);
    }
}
