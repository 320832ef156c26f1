/*
 * Click handler for the ad's skip button that hides the whole overlay at once, whether or not the
 * ad page has finished.
 */
package com.oa.eastfirst;

import android.view.View;

class ScreenAdCloseListener implements View.OnClickListener {

    final ScreenAdView owner;

    ScreenAdCloseListener(ScreenAdView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.rootView.setVisibility(View.GONE);
    }
}
