package com.oa.eastfirst.account;

import android.content.Context;

import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.api.request.DeviceParamRequest;
import com.oa.eastfirst.api.request.StatusAwareJsonCallback;
import com.oa.eastfirst.api.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import com.songheng.framework.util.StringCodec;

public class ResetPasswordRequest {
    class ResetPasswordCallback extends StatusAwareJsonCallback {
        @Override
        public void onJson(JSONObject jsonobject) throws JSONException {
            int i = jsonobject.getInt("stat");
            if (i == 0) {
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setAccount(account);
                loginInfo.setPassword(password);
                AccountManager.getInstance(context).clearRememberedPassword(context, loginInfo);
                sendStart();
            } else {
                sendErrorCode(i);
            }
        }

        String account;
        String password;

        public ResetPasswordCallback(Context context, DeviceParamRequest request, String s, String s1, RequestListener requestlistener) {
            super(context, request, requestlistener);
            account = s;
            password = s1;
        }
    }

    public ResetPasswordRequest() {
    }

    public void resetPassword(Context context, String account, String s1, String randomcode, RequestListener requestlistener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("accountname", account));
        params.add(new BasicNameValuePair("newpwd", StringCodec.encode(s1)));
        params.add(new BasicNameValuePair("code", randomcode));
        DeviceParamRequest request = new DeviceParamRequest(context, "http://user.appservice.example/ucenter/user/resetpwd", params);
        ResetPasswordCallback callback = new ResetPasswordCallback(context, request, account, s1, requestlistener);
        request.execute(callback);
    }
}
