/*
 * Fetches start-screen ad settings, caches them and downloads the ad page they point to. requestAd
 * sends one request at a time, guarded by the requesting flag. AdInfoCallback parses the reply,
 * stores a ScreenAdInfo stamped with the current time, reloads it and starts the page download.
 * AdPageCallback then writes the page body to screenad.html. requestAdIfNeeded uses the stored
 * download time to skip requests for a day after a fetch.
 */
package com.oa.eastfirst.account;

import android.text.format.DateUtils;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.oa.eastfirst.domain.ScreenAdInfo;
import com.oa.eastfirst.util.InstanceProvider;
import com.oa.eastfirst.api.request.DialogErrorCallback;
import com.oa.eastfirst.api.request.ResponseCallbackBase;
import com.oa.eastfirst.api.request.SimpleRequest;
import com.oa.eastfirst.api.request.listener.RequestListener;
import com.oa.eastfirst.net.HttpUtil;

import org.json.JSONObject;
import com.songheng.framework.storage.ObjectStorage;

public class ScreenAdManager {
    class AdInfoCallback extends ResponseCallbackBase {

        @Override
        public void onResponse(HttpUtil.HttpResult httpresult) {
            try {
                if (httpresult == null) {
                    // Each early exit clears requesting so that a later requestAd is not blocked.
                    requesting = false;
                    return;
                }
                String body = httpresult.getBody();
                Log.e("tag", body);
                if (TextUtils.isEmpty(body)) {
                    requesting = false;
                    return;
                }
                JSONObject jsonobject = new JSONObject(body);
                // All five fields are required; a missing one throws, is caught below, and clears
                // requesting.
                long delayDays = jsonobject.getLong("delay_day");
                long interval = jsonobject.getLong("interval");
                boolean status = jsonobject.getBoolean("status");
                boolean showAdv = jsonobject.getBoolean("show_adv");
                String url = jsonobject.getString("url");
                long now = System.currentTimeMillis();
                ScreenAdInfo screenadinfo = new ScreenAdInfo(status, delayDays, showAdv, interval, url, now);
                ObjectStorage.saveObject(ScreenAdManager.this.context, "data", "ad", screenadinfo);
                ScreenAdManager screenAdManager =  getInstance(ScreenAdManager.this.context);
                screenAdManager.loadCachedAd();
                // On this path requesting stays true until AdPageCallback runs for the page
                // download.
                screenAdManager.loadAdPage(url);
                return;
            } catch (Exception e) {
                e.printStackTrace();

            }
            requesting = false;
        }

        public AdInfoCallback(Context context, RequestListener requestlistener) {
            super(context, requestlistener);
        }
    }

    class AdPageCallback extends ResponseCallbackBase {

        @Override
        public void onResponse(HttpUtil.HttpResult httpresult) {
            // The flag is cleared first, so it is released whether or not the body is stored.
            requesting = false;
            try {
                if (httpresult != null) {
                    String body = httpresult.getBody();
                    if (!TextUtils.isEmpty(body)) {
                        ObjectStorage.writeString(ScreenAdManager.this.context, "screenad.html", body);
                    }
                }
                return;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return;
        }

        public AdPageCallback(Context context) {
            super(context);
        }
    }

    class AdRequestCallback extends DialogErrorCallback {

        @Override
        public boolean onNoInternet() {
            // Without this reset, a request that failed for lack of network would leave requesting
            // set and block every later requestAd.
            requesting = false;
            return true;
        }

        public AdRequestCallback(Context context, Dialog dialog) {
            super(context, dialog);
        }
    }

    private static ScreenAdManager instance;
    private ScreenAdInfo adInfo;
    private Context context;
    /**
     * True from requestAd until the reply or page download ends, fails, or finds no network; while
     * it is true, requestAd returns at once.
     */
    private boolean requesting;

    private ScreenAdManager(Context context1) {
        requesting = false;
        // Keeps the application context, so the long-lived singleton does not hold on to a
        // caller's Activity.
        context = context1.getApplicationContext();
    }

    public static ScreenAdManager getInstance(Context context1) {
        if (instance == null)
            instance = new ScreenAdManager(context1);
        return instance;
    }

    public void requestAd() {
        if (requesting)
            return;
        requesting = true;
        String adUrl = (new StringBuilder()).append("http://test.adservice.example/startadv/android?key=").append(InstanceProvider.getInstance().getKey()).toString();
        SimpleRequest simplerequest = new SimpleRequest(context, adUrl);
        // The error callback is built with a null dialog and becomes the listener of the info
        // callback.
        AdRequestCallback adrequestcallback = new AdRequestCallback(context, null);
        AdInfoCallback adinfocallback = new AdInfoCallback(context, adrequestcallback);
        simplerequest.execute(adinfocallback);
    }

    public void requestAdIfNeeded(boolean force) {
        // force skips only the expiry check; requestAd still returns early while a request is in
        // flight.
        if (force)
            requestAd();
        else if (isAdExpired() && !requesting)
            requestAd();
    }

    // Reloads the cached ad info; returns true when none is cached.
    public boolean loadCachedAd() {
        adInfo = (ScreenAdInfo) ObjectStorage.readObject(context, "data", "ad");
        return adInfo == null;
    }

    private boolean isAdExpired() {
        // adInfo is loaded from storage on first use. With nothing cached the ad counts as
        // expired; otherwise it expires one day after download_time. For example, a fetch at 1,000
        // ms expires at 86,401,000 ms.
        return adInfo == null && loadCachedAd()
                || System.currentTimeMillis() >= DateUtils.DAY_IN_MILLIS + adInfo.getDownload_time();
    }

    public void loadAdPage(String url) {
        SimpleRequest simplerequest = new SimpleRequest(context, url);
        AdPageCallback adpagecallback = new AdPageCallback(context);
        simplerequest.execute(adpagecallback);
    }
}
