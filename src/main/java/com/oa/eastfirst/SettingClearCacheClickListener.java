/*
 * Clear-cache handler that, in this order, clears all caches, refreshes the weather, clears local
 * data and finally clears the app directory at AppConstants.appDirPath.
 */
package com.oa.eastfirst;

import android.view.View;

import com.oa.eastfirst.util.AppConstants;

import java.io.File;

class SettingClearCacheClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingClearCacheClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.clearAllCache();
        activity.refreshWeather();
        activity.clearLocalData();
        SettingActivity.clearCacheDir(activity, new File(AppConstants.appDirPath));
    }
}
