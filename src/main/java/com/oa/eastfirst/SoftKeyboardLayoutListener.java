/*
 * On every global layout pass, measures how much shorter the content view is than its root view.
 * When that gap is under 150 pixels, sets the content view's layout height to the full screen
 * height.
 */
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
        // delt is the root height minus the content height. For example, a root of 1920 and
        // content of 1800 give 120, which is below 150, so the resize branch runs. A gap of 800
        // skips it.
        int delt = rootHeight - vHeight;
        if (delt < 150) {
            int height = UiUtils.getScreenHeight(activity);
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            // A parent smaller than the screen keeps the view shorter than asked: asking again
            // would lay out every frame.
            if (height != contentView.getHeight() && lp.height != height) {
                lp.height = height;
                contentView.setLayoutParams(lp);
            }
        }
    }
}
