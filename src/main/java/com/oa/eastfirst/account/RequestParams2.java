/*
 * Collects the device and app fields that accompany account requests, in two forms.
 * addCommonParams appends them as form pairs to the caller's list. buildEncodedParams also adds
 * the current account, encoded password, a login flag, the shared key and a client tag, serialises
 * all of it as JSON, encodes it, and appends the result to the given prefix.
 */
package com.oa.eastfirst.account;

import android.util.Base64;

import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.InstanceProvider;
import com.oa.eastfirst.util.NetworkUtil;
import com.oa.eastfirst.util.UiUtils;
import com.songheng.framework.util.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import com.songheng.framework.util.StringCodec;

public class RequestParams2 {
    /**
     * Login flag values, set in the static block: "1" when an account exists, "0" otherwise.
     */
    private static String LOGIN_FLAG_ON;
    private static String LOGIN_FLAG_OFF;

    public RequestParams2() {
    }

    public static void addCommonParams(List<NameValuePair> list) {
        list.add(new BasicNameValuePair("Uid", CommonUtils.getUid(UiUtils.getContext())));
        list.add(new BasicNameValuePair("AndroidId", CommonUtils.getAndroidId(UiUtils.getContext())));
        // Appqid falls back to null when the app_qid preference is unset.
        list.add(new BasicNameValuePair("Appqid", DefaultPrefs.getString(UiUtils.getContext(), "app_qid", null)));
        list.add(new BasicNameValuePair("Softname", "gsbrowser"));
        list.add(new BasicNameValuePair("SoftID", "gsbAndroid"));
        list.add(new BasicNameValuePair("SoftVer", CommonUtils.getVersionName(UiUtils.getContext())));
        list.add(new BasicNameValuePair("os", "Android"));
        list.add(new BasicNameValuePair("os_version", CommonUtils.getOsVersion()));
        // The device model is URL-encoded with the single-argument encoder, which uses the
        // platform default charset; buildEncodedParams does the same before the value goes into
        // its JSON.
        list.add(new BasicNameValuePair("Device", URLEncoder.encode(NetworkUtil.getDeviceModel())));
    }

    public static String buildEncodedParams(String s) {
        String encoded = null;
        AccountManager accountManager = AccountManager.getInstance(UiUtils.getContext());
        LoginInfo loginInfo = accountManager.getCurrentLoginInfo(UiUtils.getContext());
        String loginFlag = LOGIN_FLAG_OFF;
        String accid;
        String account;
        String password;
        // Without an account, accid, account and password stay null, the flag stays "0", and
        // loginInfo is never read.
        if (accountManager.hasAccount()) {
            accid = loginInfo.getAccid();
            account = loginInfo.getAccount();
            password = loginInfo.getPassword();
            loginFlag = LOGIN_FLAG_ON;
        } else {
            password = null;
            accid = null;
            account = null;
        }
        System.out.println("accid=" + accid);
        Map map = new HashMap();
        map.put("accid", accid);
        map.put("accountname", account);
        // Only the encoded password enters the payload, and a null password stays null instead of
        // being encoded.
        map.put("password", password == null ? null : StringCodec.encode(password));
        map.put("login", loginFlag);
        map.put("key", InstanceProvider.getInstance().getKey());
        map.put("Uid", CommonUtils.getUid(UiUtils.getContext()));
        map.put("AndroidId", CommonUtils.getAndroidId(UiUtils.getContext()));
        map.put("Appqid", DefaultPrefs.getString(UiUtils.getContext(), "app_qid", null));
        map.put("Softname", "gsbrowser");
        map.put("SoftID", "gsbAndroid");
        map.put("SoftVer", CommonUtils.getVersionName(UiUtils.getContext()));
        map.put("os", "Android");
        map.put("os_version", CommonUtils.getOsVersion());
        map.put("Device", URLEncoder.encode(NetworkUtil.getDeviceModel()));
        map.put("client", "androidapp");
        JSONObject jsonobject = new JSONObject(map);
        try {
            // The JSON text is taken as UTF-8 bytes, Base64-encoded with no line breaks, then
            // URL-encoded so that +, / and = survive in a query string.
            encoded = URLEncoder.encode(Base64.encodeToString(jsonobject.toString().getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // The payload is appended directly to s, so any parameter name and separator must already
        // be at the end of s.
        return s + encoded;
    }

    static{
        LOGIN_FLAG_ON = "1";
        LOGIN_FLAG_OFF = "0";
    }
}
