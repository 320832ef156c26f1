/*
 * Task that AppInitializer's constructor runs on TaskExecutor; it performs runAppSetup and then
 * initializes UiUtils text sizes, in that order.
 */
package com.oa.eastfirst;

import com.oa.eastfirst.util.UiUtils;

class AppInitRunnable implements Runnable {

    final AppInitializer appInitializer;

    AppInitRunnable(AppInitializer appInitializer) {
        this.appInitializer = appInitializer;
    }

    @Override
    public void run() {
        appInitializer.runAppSetup();
        UiUtils.initTextSizes();
    }
}
