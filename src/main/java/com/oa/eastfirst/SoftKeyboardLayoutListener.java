package com.oa.eastfirst;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.oa.eastfirst.util.UiUtils;

/**
 * 监听布局变化.
 */
class SoftKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BaseStatusBarActivity activity;
    final View contentView;

    SoftKeyboardLayoutListener(BaseStatusBarActivity activity, View contentView) {
        this.activity = activity;
        this.contentView = contentView;
    }

    @Override
    public void onGlobalLayout() {
        int rootHeight = contentView.getRootView().getHeight();
        int vHeight = contentView.getHeight();
        int delt = rootHeight - vHeight;
        if (delt < 150) {
            int height = UiUtils.getScreenHeight(activity);
            if (height != contentView.getHeight()) {
                ViewGroup.LayoutParams lp = contentView.getLayoutParams();
                lp.height = height;
                contentView.setLayoutParams(lp);
            }
        }
    }
}
