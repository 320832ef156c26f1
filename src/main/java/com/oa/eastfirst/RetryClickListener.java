/*
 * A retry click asks the network activity to fetch its data again through getData.
 */
package com.oa.eastfirst;

import android.view.View;

/**
 * 重试按钮点击监听
 */
class RetryClickListener implements View.OnClickListener {
    final BaseNetworkActivity activity;

    RetryClickListener(BaseNetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getData();
    }
}
