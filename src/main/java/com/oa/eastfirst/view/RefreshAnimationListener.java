/*
 * Copies the target view's current top into targetOffsetTop when an animation ends; the start and
 * repeat callbacks do nothing.
 */
package com.oa.eastfirst.view;

import android.view.animation.Animation;

/**
 * Resyncs the stored offset with the content once the return animation ends.
 */
class RefreshAnimationListener implements Animation.AnimationListener {
    final PullToRefreshView pullToRefreshView;

    RefreshAnimationListener(PullToRefreshView pullToRefreshView) {
        this.pullToRefreshView = pullToRefreshView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Reads the view's actual position after the animation, so the stored offset matches where
        // the content ended up and later moves start from there.
        pullToRefreshView.targetOffsetTop = pullToRefreshView.target.getTop();
    }
}
