/*
 * Click handler for the wait button of showVersionDialog; it only toasts the update_now string
 * from the owner's activity.
 */
package com.oa.eastfirst.update;

import android.view.View;

import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;

class NowClickListener implements android.view.View.OnClickListener {
    final UpdateChecker owner;

    NowClickListener(UpdateChecker updatechecker) {
        owner = updatechecker;
    }

    @Override
    public void onClick(View v) {
        UiUtils.showToast(owner.activity.getString(R.string.update_now));
    }
}
