/*
 * Animates PullToRefreshView's target toward its full drag distance while moving the refresh
 * view's percent toward 1.0.
 */
package com.oa.eastfirst.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class RefreshResetAnimation extends Animation {
    final PullToRefreshView pullToRefreshView;

    RefreshResetAnimation(PullToRefreshView pullToRefreshView) {
        this.pullToRefreshView = pullToRefreshView;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        int targetTop = (int) (((float) (this.pullToRefreshView.totalDragDistance - this.pullToRefreshView.fromOffset)));
        // Moves linearly from fromPercent at time 0 to 1.0 at time 1; fromPercent 1.5 at time 0.5
        // gives 1.25.
        this.pullToRefreshView.currentPercent = this.pullToRefreshView.fromPercent - (this.pullToRefreshView.fromPercent - 1.0f) * interpolatedTime;
        // The wanted top is fromOffset plus the share travelled so far, minus the current top:
        // totalDragDistance 200, fromOffset 50 and time 0.5 give 50 + 75 = 125, and a current top
        // of 100 yields 25.
        targetTop = (this.pullToRefreshView.fromOffset + ((int) (((float) targetTop) * interpolatedTime))) - this.pullToRefreshView.target.getTop();
        this.pullToRefreshView.refreshView.setPercent(this.pullToRefreshView.currentPercent);
        this.pullToRefreshView.offsetTargets(targetTop, false);
    }
}
