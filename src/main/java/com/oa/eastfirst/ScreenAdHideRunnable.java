package com.oa.eastfirst;

import android.view.View;

class ScreenAdHideRunnable implements Runnable {

    final ScreenAdView owner;

    ScreenAdHideRunnable(ScreenAdView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Once the ad has been opened (adLoaded), the timed hide takes the overlay away.
        if (owner.adLoaded) {
            owner.rootView.setVisibility(View.GONE);
        }
    }
}
