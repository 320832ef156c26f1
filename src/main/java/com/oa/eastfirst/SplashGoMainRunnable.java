/*
 * Splash step that starts MainActivity and finishes the splash, so pressing back on the main
 * screen does not return to it.
 */
package com.oa.eastfirst;

import android.content.Intent;

class SplashGoMainRunnable implements Runnable {

    final SplashActivity activity;

    SplashGoMainRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
