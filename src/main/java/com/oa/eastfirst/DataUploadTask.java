/*
 * Collects the account id, every stored city and every stored alarm, serialises each record with
 * Gson, and sends them as three form fields in one POST. The result reaches the UI thread as a
 * failure callback when the post yields null, and as a success callback otherwise. run() waits for
 * HttpUtil.post to return, so it belongs on a worker thread rather than the UI thread.
 */
package com.oa.eastfirst;

import com.google.gson.Gson;
import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.db.AlarmDao;
import com.oa.eastfirst.db.CityManageDao;
import com.oa.eastfirst.entity.AlarmInfo;
import com.oa.eastfirst.net.HttpUtil;
import com.oa.eastfirst.util.UiUtils;
import com.oa.solteTro.weathersearch.CityInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据上传任务
 */
final class DataUploadTask implements Runnable {
    @Override
    public void run() {
        List<NameValuePair> pairs = new ArrayList<>();
        // Without an account id nothing is sent and neither callback runs.
        String accid = AccountManager.getInstance(UiUtils.getContext()).getAccid();
        if (accid == null) {
            return;
        }
        pairs.add(new BasicNameValuePair("username", accid));
        List<CityInfo> cityInfos = new CityManageDao(UiUtils.getContext()).queryAllCities();
        Gson gson = new Gson();
        // Each city becomes Gson JSON text, which is reparsed into a JSONObject so it can go into
        // an org.json array. A record that fails to reparse is skipped and the rest are still
        // added.
        JSONArray cityJsons = new JSONArray();
        // A null list from the DAO leaves the array empty, so the citydata field is sent as [].
        if (cityInfos != null) {
            for (int i = 0; i < cityInfos.size(); i++) {
                CityInfo cityInfo = cityInfos.get(i);
                try {
                    JSONObject cityJson = new JSONObject(gson.toJson(cityInfo));
                    cityJsons.put(cityJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        pairs.add(new BasicNameValuePair("citydata", cityJsons.toString()));
        ArrayList<AlarmInfo> alarmInfos = AlarmDao.queryAlarms(UiUtils.getContext());
        // Alarms follow the same Gson-to-JSONObject path as cities, with the same skip-on-error
        // and empty-array behaviour.
        JSONArray alarmJsons = new JSONArray();
        if (alarmInfos != null) {
            for (int i = 0; i < alarmInfos.size(); i++) {
                AlarmInfo alarmInfo = alarmInfos.get(i);
                try {
                    JSONObject alarmJson = new JSONObject(gson.toJson(alarmInfo));
                    alarmJsons.put(alarmJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        pairs.add(new BasicNameValuePair("alarmdata", alarmJsons.toString()));
        HttpUtil.HttpResult httpResult = HttpUtil.post("http://data.weatherapp.example/userdata/set_paradata", pairs);
        // Any non-null result counts as success; the body is fetched but its contents do not
        // affect which callback runs.
        if (httpResult == null) {
            UiUtils.runOnUiThread(new DataUploadFailureCallback(this));
        } else {
            httpResult.getBody();
            UiUtils.runOnUiThread(new DataUploadSuccessCallback(this));
        }
    }
}
