/*
 * Asks the service to send an SMS verification code of a given type to a mobile number. It uses
 * BaseRequest and a plain JsonCallback rather than the device-parameter request, and judges the
 * reply by a boolean status field instead of a numeric stat.
 */
package com.oa.eastfirst.account;

import android.content.Context;

import com.oa.eastfirst.api.request.BaseRequest;
import com.oa.eastfirst.api.request.JsonCallback;
import com.oa.eastfirst.api.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SmsCodeRequest {
    class SmsCodeCallback extends JsonCallback {
        @Override
        public void onJson(JSONObject jsonobject) throws JSONException {
            // A true status signals start, and a false one reports error_code; if either field is
            // missing, the getter throws JSONException.
            if (jsonobject.getBoolean("status"))
                sendStart();
            else
                sendErrorCode(jsonobject.getInt("error_code"));
        }

        public SmsCodeCallback(Context context, RequestListener requestlistener) {
            super(context, requestlistener);
        }
    }

    public SmsCodeRequest() {
    }

    public void requestSmsCode(Context context, String mobile, String type, RequestListener requestlistener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("mobile", mobile));
        params.add(new BasicNameValuePair("type", type));


        BaseRequest  baseRequest = new BaseRequest(context, "http://www.appservice.example/make/code", params);
        SmsCodeCallback smscodecallback = new SmsCodeCallback(context, requestlistener);
        baseRequest.execute(smscodecallback);
    }
}
