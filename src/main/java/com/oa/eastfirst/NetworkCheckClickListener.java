/*
 * On click, shows a toast when no network is available and then asks the activity to load its data
 * in either case.
 */
package com.oa.eastfirst;

import android.view.View;

import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;
import com.oa.eastfirst.util.NetworkHelper;

/** 网络点击监听 */
class NetworkCheckClickListener implements View.OnClickListener {
    final BaseNetworkActivity activity;

    NetworkCheckClickListener(BaseNetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkHelper.isNetworkAvailable(activity)) {
            UiUtils.showToastInUi(activity, activity.getString(R.string.no_internet));
        }
        // getData is called whether or not the toast was shown; the warning does not stop the
        // reload.
        activity.getData();
    }
}
