package com.oa.eastfirst;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.NetworkUtil2;
import com.oa.eastfirst.util.UiUtils;
import com.oa.eastfirst.weather.TaskExecutor;

/**
 * Construction starts app-wide setup on a TaskExecutor thread. The context must be an Activity
 * because of the screen size casts.
 */
public class AppInitializer {

    Context context;
    boolean initialized = false;

    public AppInitializer(Context context) {
        this.context = context;
        TaskExecutor.getInstance().execute(new AppInitRunnable(this));
    }

    /**
     * Fills the BaseApplication globals, resets is_first_open_notify to 0 on every start and
     * starts the news push service, then starts the remote config fetch.
     */
    final void runAppSetup() {
        BaseApplication.isAppRunning = true;
        DefaultPrefs.putInt(UiUtils.getContext(), "is_first_open_notify", 0);
        context.startService(new Intent(context, MessageService.class));
        BaseApplication.osversion = Build.VERSION.RELEASE;
        BaseApplication.ime = getImei();
        BaseApplication.px = UiUtils.getContext().getResources().getDisplayMetrics().density;
        // Throws ClassCastException if context is not an Activity.
        BaseApplication.screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        BaseApplication.screenHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        scheduleRemoteFetch();
        String tuQuanUrl = "http://gsllq.dfshurufa.com/secondttgg/android";
        DefaultPrefs.getString(UiUtils.getContext(), tuQuanUrl, null);
    }

    /**
     * The IMEI where the app may read it (not from API 29 on), else the Android id.
     */
    public String getImei() {
        return NetworkUtil2.getDeviceId(context);
    }

    private void scheduleRemoteFetch() {
        TaskExecutor.getInstance().execute(new AppRemoteConfigFetcher(this));
    }
}
