/*
 * Starts IntegralActivity from the page's context when the panel is clicked, and plays a
 * slide-in-from-right transition.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.oa.eastfirst.IntegralActivity;
import com.soltetro.R;

/**
 * Opens the points screen from the Me tab's gold panel.
 */
class IntegralPanelClickListener implements View.OnClickListener {
    final MainIntegralPage page;

    IntegralPanelClickListener(MainIntegralPage mainIntegralPage) {
        this.page = mainIntegralPage;
    }

    @Override
    public void onClick(View v) {
        // The page's context must be an Activity; any other Context makes this cast throw.
        Activity act = (Activity) this.page.context;
        act.startActivity(new Intent(act, IntegralActivity.class));
        // Called right after startActivity so it replaces the default transition for that launch.
        act.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
