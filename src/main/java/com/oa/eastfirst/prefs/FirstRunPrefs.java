/*
 * Reads and writes boolean flags for sharing, a share threshold, an integral page and saved
 * configuration, each stored under a key built from ScreenUtils.getPrefix(context) plus a fixed
 * suffix. A single instance is created lazily with the application context. Every read and write
 * shown here goes through SharedPrefsHelper for that same context.
 */
package com.oa.eastfirst.prefs;

import android.content.Context;

import com.oa.eastfirst.util.ScreenUtils;
import com.songheng.framework.base.BasePreference;

public class FirstRunPrefs extends BasePreference {
    private static FirstRunPrefs instance;
    private Context context;

    public FirstRunPrefs(Context context) {
        super(context);
        this.context = context;
        prefsName = "FirstRunPreference";
    }

    public static FirstRunPrefs getInstance(Context context) {
        if (instance == null) {
            // The application context is stored, not the caller's activity, and the first caller's
            // context is the one kept.
            instance = new FirstRunPrefs(context.getApplicationContext());
        }
        return instance;
    }

    public SharedPrefsHelper getSharedPrefs() {
        return SharedPrefsHelper.getInstance(context);
    }

    /*****************――分享()开头设置――********************/

    private String getShareKey() {
        // The prefix makes each flag specific to it, so a flag written under one prefix is not
        // seen under another.
        String shareKey = ScreenUtils.getPrefix(context) + "_" + "ShareKey";
        return shareKey;
    }

    public boolean isOpenIntegralPage() {
        String openIntegralPageKey = getOpenIntegralPageKey();
        // Defaults to true while the flag has never been written.
        return SharedPrefsHelper.getInstance(context).getBoolean(openIntegralPageKey, true);
    }

    public String getOpenIntegralPageKey() {
        // Exposed so other code can write this flag under exactly the same key.
        return ScreenUtils.getPrefix(context) + "_OpenIntergralPage";
    }

    /**
     * 分享
     */
    public boolean isShareEnabled() {
        String shareKey = getShareKey();
        // Sharing counts as enabled until setShareEnabled(false) has been stored.
        return getSharedPrefs().getBoolean(shareKey, true);
    }

    public void setShareEnabled(boolean enabled) {
        String shareKey = getShareKey();
        getSharedPrefs().put(shareKey, Boolean.valueOf(enabled));
    }

    private String getShareThresholdKey() {
        return ScreenUtils.getPrefix(context) + "_ShareThresholdKey";
    }

    public boolean isShareThresholdEnabled() {
        String shareThresholdKey = getShareThresholdKey();
        return getSharedPrefs().getBoolean(shareThresholdKey, true);
    }

    public void setShareThresholdEnabled(boolean enabled) {
        String shareThresholdKey = getShareThresholdKey();
        getSharedPrefs().put(shareThresholdKey, Boolean.valueOf(enabled));
    }

    private String getSaveConfigKey() {
        String saveDataKey = ScreenUtils.getPrefix(context) + "_" + "SaveConfig";
        return saveDataKey;
    }

    public boolean isSaveConfigEnabled() {
        String saveDataKey = getSaveConfigKey();
        // Unlike the other flags this one defaults to false, so it stays off until something
        // writes true under this key.
        return SharedPrefsHelper.getInstance(context).getBoolean(saveDataKey, false);
    }

}
