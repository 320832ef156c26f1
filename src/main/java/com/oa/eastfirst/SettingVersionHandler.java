package com.oa.eastfirst;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Any message shows the update marker and the "新版本" label followed by newVersionName. Construct
 * it on the UI thread.
 */
class SettingVersionHandler extends Handler {

    final SettingActivity activity;

    SettingVersionHandler(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.updateText.setVisibility(View.VISIBLE);
        activity.versionText.setText("新版本" + activity.newVersionName);
    }
}
