/*
 * Click handler for the update button of showVersionDialog: without a network connection it toasts
 * no_internet, otherwise it asks the checker to install or download the APK.
 */
package com.oa.eastfirst.update;

import android.view.View;

import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;
import com.oa.eastfirst.util.NetworkHelper;

class UpdateClickListener implements android.view.View.OnClickListener {
    final UpdateChecker owner;

    UpdateClickListener(UpdateChecker updatechecker) {
        owner = updatechecker;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkHelper.isNetworkAvailable(owner.activity)) {
            UiUtils.showToast(owner.activity.getString(R.string.no_internet));
        } else {
            owner.startDownload();
        }
    }
}
