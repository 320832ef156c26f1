/*
 * Registers a new account with an encoded password, nickname, sex and verification code, then
 * records the account locally once the service replies stat 0. register assembles the form and a
 * RegisterCallback that holds the submitted values. The callback builds a fresh LoginInfo from
 * those values rather than from the reply, and passes any other stat to the listener as an error
 * code.
 */
package com.oa.eastfirst.account;

import android.content.Context;

import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.api.request.DeviceParamRequest;
import com.oa.eastfirst.api.request.StatusAwareJsonCallback;
import com.oa.eastfirst.api.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import com.songheng.framework.util.StringCodec;

public class RegisterRequest {

    public void register(Context context, String account, String email, String phone,
                         int sex, String nickname, String password, final RequestListener requestlistener) {
        List params = new ArrayList();
        params.add(new BasicNameValuePair("accountname", account));
        // Only the encoded form of the password goes into the form.
        params.add(new BasicNameValuePair("password", StringCodec.encode(password)));
        params.add(new BasicNameValuePair("nickname", nickname));
        params.add(new BasicNameValuePair("sex", (new StringBuilder()).append(sex).toString()));
        // The phone argument fills the code parameter.
        params.add(new BasicNameValuePair("code", phone));
        DeviceParamRequest request = new DeviceParamRequest(context, "http://user.appservice.example/ucenter/user/register", params);
        final DeviceParamRequest registerParamRequest = request;
        RegisterCallback registercallback = new RegisterCallback(context, registerParamRequest, account, nickname, password, sex, requestlistener);
        request.execute(registercallback);
    }

    class RegisterCallback extends StatusAwareJsonCallback {
        String account;
        String nickname;
        String password;
        int sex;

        @Override
        public void onJson(JSONObject jsonobject) throws JSONException {
            int stat = jsonobject.getInt("stat");
            if (stat == 0) {
                // The fresh LoginInfo carries only account, nickname and sex, with
                // remember-password off and no password set.
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setAccount(account);
                loginInfo.setNickname(nickname);
                loginInfo.setSex(sex);
                loginInfo.setRemPwd(false);
                // The listener is signalled before saveLogin runs with mode 1.
                sendStart();
                AccountManager.getInstance(context).saveLogin(context, loginInfo, 1);
            } else {
                sendErrorCode(stat);
            }
        }

        public RegisterCallback(Context context, DeviceParamRequest registerParamRequest, String account, String nickname, String password, int sex, RequestListener requestlistener) {
            super(context, registerParamRequest, requestlistener);
            this.account = account;
            this.nickname = nickname;
            this.password = password;
            this.sex = sex;
        }
    }

}
