/*
 * Runs when the new-version dialog from showVersionDialog is dismissed: it toasts the
 * canuse_after_update string from the owning checker's activity.
 */
package com.oa.eastfirst.update;

import android.content.DialogInterface;

import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;

class AfterUpdateListener implements DialogInterface.OnDismissListener {
    final UpdateChecker owner;

    AfterUpdateListener(UpdateChecker updatechecker) {
        owner = updatechecker;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        UiUtils.showToast(owner.activity.getString(R.string.canuse_after_update));
    }
}
