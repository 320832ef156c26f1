/*
 * Resets an account's password with a verification code and, on stat 0, has AccountManager clear
 * the remembered password for that account. resetPassword sends the account name, the encoded new
 * password and the code. The callback keeps the account and the plain new password to build the
 * LoginInfo it passes on.
 */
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
            int stat = jsonobject.getInt("stat");
            if (stat == 0) {
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setAccount(account);
                // This LoginInfo holds only the account and the new password; no other fields are
                // set.
                loginInfo.setPassword(password);
                // The clearing runs before sendStart, so the listener is notified after the local
                // change.
                AccountManager.getInstance(context).clearRememberedPassword(context, loginInfo);
                sendStart();
            } else {
                // Any nonzero stat reaches the listener as an error code, with nothing changed
                // locally.
                sendErrorCode(stat);
            }
        }

        String account;
        String password;

        public ResetPasswordCallback(Context context, DeviceParamRequest request, String account, String password, RequestListener requestlistener) {
            super(context, request, requestlistener);
            this.account = account;
            this.password = password;
        }
    }

    public ResetPasswordRequest() {
    }

    public void resetPassword(Context context, String account, String newPassword, String randomcode, RequestListener requestlistener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("accountname", account));
        // The new password is sent only in encoded form, while the verification code goes as is.
        params.add(new BasicNameValuePair("newpwd", StringCodec.encode(newPassword)));
        params.add(new BasicNameValuePair("code", randomcode));
        DeviceParamRequest request = new DeviceParamRequest(context, "http://user.appservice.example/ucenter/user/resetpwd", params);
        ResetPasswordCallback callback = new ResetPasswordCallback(context, request, account, newPassword, requestlistener);
        request.execute(callback);
    }
}
