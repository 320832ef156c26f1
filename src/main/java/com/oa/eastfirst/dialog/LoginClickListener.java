/*
 * Login button handler for ShareLoginTipDialog: it closes the dialog first, then asks the
 * listener, if one is set, to start a login.
 */
package com.oa.eastfirst.dialog;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final ShareLoginTipDialog dialog;

    LoginClickListener(ShareLoginTipDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (dialog.listener != null)
            dialog.listener.onLoginRequested();
    }
}
