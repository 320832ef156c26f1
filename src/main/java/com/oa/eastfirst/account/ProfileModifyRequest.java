/*
 * Sends a nickname and sex change for an account and, when the service answers stat 0, writes the
 * same values into the locally stored current login. The callback keeps the submitted nickname and
 * sex because it checks the reply only for its stat.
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

public class ProfileModifyRequest {

    public void modifyProfile(Context context, String accid, int sex, String nickname, RequestListener requestlistener) {
        List params = new ArrayList();
        params.add(new BasicNameValuePair("accid", accid));
        params.add(new BasicNameValuePair("nickname", nickname));
        // sex is sent as decimal text; for example, 2 becomes "2".
        params.add(new BasicNameValuePair("sex", (new StringBuilder()).append(sex).toString()));
        DeviceParamRequest request = new DeviceParamRequest(context, "http://user.appservice.example/ucenter/user/modify", params);
        ProfileModifyCallback profilemodifycallback = new ProfileModifyCallback(context, request, accid, nickname, sex, requestlistener);
        request.execute(profilemodifycallback);
    }

    class ProfileModifyCallback extends StatusAwareJsonCallback {
        String accid;
        String nickname;
        int sex;

        @Override
        public void onJson(JSONObject jsonobject) throws JSONException {
            int stat = jsonobject.getInt("stat");
            if (stat == 0) {
                // The listener is told of success before the local login changes. The current
                // login then gets the new nickname and sex and is saved with mode 3.
                sendStart();
                LoginInfo loginInfo = AccountManager.getInstance(context).getCurrentLoginInfo(context);
                loginInfo.setNickname(nickname);
                loginInfo.setSex(sex);
                AccountManager.getInstance(context).saveLogin(context, loginInfo, 3);
            } else {
                // Any nonzero stat reaches the listener as an error code and leaves local data
                // unchanged.
                sendErrorCode(stat);
            }
        }

        public ProfileModifyCallback(Context context, DeviceParamRequest request, String accid, String nickname, int sex, RequestListener requestlistener) {
            super(context, request, requestlistener);
            this.accid = accid;
            this.nickname = nickname;
            this.sex = sex;
        }
    }

}
