/*
 * Dismiss handler for showForcedDialog: in either mode a non-null dialog is dismissed again and
 * BaseApplication.isShow is reset to false. The mode is stored, but both branches do the same
 * work.
 */
package com.oa.eastfirst.update;

import android.content.DialogInterface;

import com.oa.eastfirst.application.BaseApplication;

class DismissListener implements DialogInterface.OnDismissListener {
    final UpdateChecker owner;
    final int mode;

    DismissListener(UpdateChecker updatechecker, int i) {
        owner = updatechecker;
        mode = i;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mode == 0) {
            if (dialog != null) {
                dialog.dismiss();
                BaseApplication.isShow = false;
            }
        } else {
            if (dialog != null) {
                dialog.dismiss();
                BaseApplication.isShow = false;
            }
        }
    }
}
