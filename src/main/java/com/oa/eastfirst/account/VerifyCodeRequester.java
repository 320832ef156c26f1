/*
 * Sends a mobile number, a type and a code to a verification endpoint through BaseRequest. The
 * JSON reply becomes a start signal or an error-code signal on the listener the caller supplied.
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

/**
 * 验证码请求者
 */
public class VerifyCodeRequester {


    public void requestVerifyCode(Context context, String mobile, String type, String code, RequestListener requestListener) {
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("mobile", mobile));
        pairs.add(new BasicNameValuePair("type", type));
        pairs.add(new BasicNameValuePair("code", code));

        BaseRequest baseRequest = new BaseRequest(context, "http://api.weatherapp.example/check/code", pairs);
        // The listener is reached only through VerifyCodeCallback, which reads the reply.
        baseRequest.execute(new VerifyCodeCallback(context, requestListener));
    }


    /**
     * As a non-static inner class, each callback keeps a reference to the enclosing requester.
     */
    class VerifyCodeCallback extends JsonCallback {
        public VerifyCodeCallback(Context context, RequestListener requestListener) {
            super(context, requestListener);
        }

        @Override
        public void onJson(JSONObject json) throws JSONException {
            // getBoolean throws JSONException when status is absent or cannot be read as a
            // boolean, and onJson lets it propagate.
            boolean isSuccess = json.getBoolean("status");
            if (isSuccess) {
                sendStart();
            } else {
                // A failed check must carry an integer error_code. For example,
                // {"status":false,"error_code":3} reports 3 through sendErrorCode.
                int errorCode = json.getInt("error_code");
                sendErrorCode(errorCode);
            }
        }
    }

}
