/*
 * Fire-and-forget GET that carries a text payload as a query parameter and runs on whatever thread
 * the executor provides.
 */
package com.oa.eastfirst.account;

import android.util.Base64;

import com.oa.eastfirst.net.HttpUtil;
import com.oa.eastfirst.util.InstanceProvider;
import com.oa.eastfirst.util.UiUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import com.oa.eastfirst.util.NetworkHelper;

final class EncodedRequestTask implements Runnable {
    final String content;
    final String url;

    @Override
    public void run() {
        // Without a network the task returns silently, and nothing is retried or reported.
        if (NetworkHelper.isNetworkAvailable(UiUtils.getContext()))
            try {
                // The UTF-8 bytes are Base64-encoded without line breaks, then URL-encoded because
                // Base64 output can contain +, / and =. For example, "ab" becomes YWI= and then
                // YWI%3D.
                String code = URLEncoder.encode(Base64.encodeToString(content.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
                HttpUtil.HttpResult httpresult = HttpUtil.get((new StringBuilder()).append(url).append("?code=").append(code).append("&key=").append(InstanceProvider.getInstance().getKey()).toString());
                if (httpresult != null) {
                    // The reply is read only so that the connection is released.
                    httpresult.getBody();
                }
            } catch (UnsupportedEncodingException unsupportedencodingexception) {
                unsupportedencodingexception.printStackTrace();
            }
    }

    EncodedRequestTask(String content, String url) {
        this.content = content;
        this.url = url;
    }
}
