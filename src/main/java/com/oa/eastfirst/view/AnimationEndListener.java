package com.oa.eastfirst.view;

import android.view.animation.Animation;

/**
 * Ends the header's loading state once the content has moved back, and resyncs the offset.
 */
class AnimationEndListener implements Animation.AnimationListener {
    final PullToRefreshView pullToRefreshView;

    AnimationEndListener(PullToRefreshView pullToRefreshView) {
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
        pullToRefreshView.refreshView.stopRefreshing();
        pullToRefreshView.targetOffsetTop = pullToRefreshView.target.getTop();
    }
}
