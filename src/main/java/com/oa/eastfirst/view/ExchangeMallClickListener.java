/*
 * Opens the exchange mall screen from the points page, but only when the network is available;
 * otherwise it shows a toast and stays on the page.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.oa.eastfirst.activity.ExchangeMallActivity;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;
import com.oa.eastfirst.ui.widget.CustomToast;
import com.oa.eastfirst.util.NetworkHelper;

class ExchangeMallClickListener implements View.OnClickListener {
    final MainIntegralPage page;

    ExchangeMallClickListener(MainIntegralPage mainIntegralPage) {
        this.page = mainIntegralPage;
    }

    @Override
    public void onClick(View v) {
        // The check uses the app-wide context from UiUtils rather than the page's context.
        if (!NetworkHelper.isNetworkAvailable(UiUtils.getContext())) {
            CustomToast.showBgToast(UiUtils.getContext(), "\ufffd\ufffd\ufffd\ufffd\u03b4\ufffd\ufffd\ufffd\ufffd", 0);
            return;
        }
        Activity act = (Activity) this.page.context;
        act.startActivity(new Intent(this.page.context, ExchangeMallActivity.class));
        // Called right after startActivity so the slide-in-right, slide-out-left animation applies
        // to this launch.
        act.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
