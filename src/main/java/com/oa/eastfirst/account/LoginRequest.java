/*
 * Sends a login name and encoded password to the login URL and, on success, turns the returned
 * user records into a cached account. login builds the request and a LoginCallback that carries
 * the plain password and remember flag, because the parsed records contain neither. On stat 0 the
 * callback saves the account through AccountManager, requests the bonus for the current login and
 * only then signals start to the listener; any other stat goes out with msg as an error.
 */
package com.oa.eastfirst.account;

import android.content.Context;
import android.util.Log;

import com.oa.eastfirst.domain.AccountInfo;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.ApiUrls;
import com.oa.eastfirst.util.UiUtils;
import com.oa.eastfirst.api.request.DeviceParamRequest;
import com.oa.eastfirst.api.request.StatusAwareJsonCallback;
import com.oa.eastfirst.api.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.songheng.framework.util.StringCodec;

public class LoginRequest {

    public void login(Context context, String loginname, String password, boolean remember, final RequestListener requestlistener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("loginname", loginname));
        // Only the encoded password is sent; the plain value travels to the callback.
        params.add(new BasicNameValuePair("password", StringCodec.encode(password)));
        String url = ApiUrls.loginUrl;
        System.out.println("loginurl=" + url);
        DeviceParamRequest request = new DeviceParamRequest(context, url, params);
        final DeviceParamRequest f_request = request;
        LoginCallback logincallback = new LoginCallback(context, f_request, requestlistener, password, remember);
        request.execute(logincallback);
    }

    class LoginCallback extends StatusAwareJsonCallback {

        String password;
        boolean rememberPassword;

        @Override
        public void onJson(JSONObject jsonobject) throws JSONException {
            int stat = jsonobject.getInt("stat");
            // msg is read before stat is checked, so a reply without msg throws JSONException even
            // when it is an error reply.
            String msg = jsonobject.getString("msg");
            if (stat == 0) {
                String accid = "";
                // Records are keyed by usertype, so a repeated usertype keeps only the later
                // record, and accid ends up holding the last record's value. For example, data
                // [{usertype:1},{usertype:2}] yields keys 1 and 2, with accid taken from the
                // second record.
                Map<Integer, LoginInfo> map = new HashMap<>();
                JSONArray dataArray = jsonobject.getJSONArray("data");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject userObject = dataArray.getJSONObject(i);
                    accid = userObject.getString("accid");
                    int usertype = userObject.getInt("usertype");
                    String loginname = userObject.getString("loginname");
                    String regtime = userObject.getString("binddate");
                    String nickname = userObject.getString("nickname");
                    int sex = userObject.getInt("sex");
                    String email = userObject.getString("email");
                    String avatar = userObject.getString("figureurl");
                    // The bonus value is discarded, but getInt still throws if the field is absent
                    // or not numeric.
                    userObject.getInt("bonus");
                    LoginInfo tempInfo = new LoginInfo(msg, loginname, nickname, "", false, sex, email, avatar, "", accid, usertype, regtime, "");
                    // Only usertype 1 records keep the typed password and remember flag; the
                    // others keep the empty password passed to the constructor.
                    if (usertype == 1) {
                        tempInfo.setPassword(password);
                        tempInfo.setRemPwd(rememberPassword);
                    }
                    map.put(Integer.valueOf(usertype), tempInfo);
                }
                AccountInfo cachedAccount = new AccountInfo(map, true, 1);
                cachedAccount.setAccid(accid);
                cachedAccount.setNeedAutoLogin(true);
                cachedAccount.setOnLine(true);
                // The account is saved before getCurrentLoginInfo is called, and the bonus request
                // uses whatever that call returns.
                AccountManager.getInstance(context).saveAccount(context, cachedAccount, 0);
                LoginInfo loginInfo = AccountManager.getInstance(context).getCurrentLoginInfo(context);
                new BonusManager().requestBonus(UiUtils.getContext(), loginInfo);
                sendStart();
            } else {
                Log.e("tag", "=========>" + stat);
                sendErrorMessage(stat, msg);
            }
        }

        public LoginCallback(Context context, DeviceParamRequest request, RequestListener requestlistener, String password, boolean rememberPassword) {
            super(context, request, requestlistener);
            this.password = password;
            this.rememberPassword = rememberPassword;
        }
    }

}
