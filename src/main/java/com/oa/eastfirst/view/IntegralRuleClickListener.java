/*
 * Opens the points rule screen from the points page when the network is available, and otherwise
 * shows a toast through UiUtils.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.oa.eastfirst.activity.IntegralRuleActivity;
import com.oa.eastfirst.util.NetworkUtil;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;
import com.oa.eastfirst.util.NetworkHelper;

class IntegralRuleClickListener implements View.OnClickListener {
    final MainIntegralPage page;

    IntegralRuleClickListener(MainIntegralPage mainIntegralPage) {
        this.page = mainIntegralPage;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkHelper.isNetworkAvailable(UiUtils.getContext())) {
            // Unlike the other points-page listeners, this toast goes through
            // UiUtils.showToastInUi with the page's context rather than through CustomToast.
            UiUtils.showToastInUi(this.page.context, "\ufffd\ufffd\ufffd\ufffd\u03b4\ufffd\ufffd\ufffd\ufffd");
            return;
        }
        Activity act = (Activity) this.page.context;
        act.startActivity(new Intent(this.page.context, IntegralRuleActivity.class));
        // Keeps the same slide transition as the other page launches.
        act.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
