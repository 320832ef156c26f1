/*
 * Init callback for the QbSdk web core whose view and core completion hooks both do nothing, so
 * both results are ignored.
 */
package com.oa.eastfirst;

import com.tencent.smtt.sdk.QbSdk;

class MainPreInitCallback implements QbSdk.PreInitCallback {

    final MainActivity activity;

    MainPreInitCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewInitFinished(boolean x5Core) {
    }

    @Override
    public void onCoreInitFinished() {
    }
}
