/*
 * Cancel handler for showForcedDialog, keyed by its mode. In mode 0 it dismisses a non-null
 * dialog, clears BaseApplication.isShow and toasts the apk_downloading string; any other mode only
 * dismisses.
 */
package com.oa.eastfirst.update;

import android.content.DialogInterface;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;

class CancelListener implements DialogInterface.OnCancelListener {
    final UpdateChecker owner;
    final int mode;

    CancelListener(UpdateChecker updatechecker, int i) {
        owner = updatechecker;
        mode = i;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (mode == 0) {
            if (dialog != null) {
                dialog.dismiss();
                BaseApplication.isShow = false;
                UiUtils.showToast(owner.activity.getString(R.string.apk_downloading));
            }
        } else {

            dialog.dismiss();

        }
    }
}
