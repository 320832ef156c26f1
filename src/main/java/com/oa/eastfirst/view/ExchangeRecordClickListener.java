/*
 * Opens the exchange record screen from the points page after two checks made in order: network
 * first, then a stored account. Without a network it only shows a toast, and without an account it
 * sends the user to login instead.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.activity.ExchangeRecordActivity;
import com.oa.eastfirst.activity.LoginActivity;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;
import com.oa.eastfirst.ui.widget.CustomToast;
import com.oa.eastfirst.util.NetworkHelper;

class ExchangeRecordClickListener implements View.OnClickListener {
    final MainIntegralPage page;

    ExchangeRecordClickListener(MainIntegralPage mainIntegralPage) {
        this.page = mainIntegralPage;
    }

    @Override
    public void onClick(View v) {
        Activity act = (Activity) this.page.context;
        if (!NetworkHelper.isNetworkAvailable(UiUtils.getContext())) {
            CustomToast.showBgToast(UiUtils.getContext(), "\ufffd\ufffd\ufffd\ufffd\u03b4\ufffd\ufffd\ufffd\ufffd", 0);
        } else if (AccountManager.getInstance(UiUtils.getContext()).hasAccount()) {
            act.startActivity(new Intent(this.page.context, ExchangeRecordActivity.class));
            act.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            // Request code 1 lets the page's activity recognise the login result; the toast is
            // shown after the login screen has been launched.
            act.startActivityForResult(new Intent(act, LoginActivity.class), 1);
            act.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            UiUtils.showToastInUi(this.page.context, "\ufffd\ufffd\ufffd\u0235\ufffd\u00bc");
        }
    }
}
