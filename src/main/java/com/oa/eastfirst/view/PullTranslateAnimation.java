/*
 * Drives PullToRefreshView translation frame by frame: each tick passes the interpolated time, 0
 * to 1 after the interpolator, to animateTranslation and leaves the Transformation untouched.
 */
package com.oa.eastfirst.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class PullTranslateAnimation extends Animation {
    final PullToRefreshView pullToRefreshView;

    PullTranslateAnimation(PullToRefreshView pullToRefreshView) {
        this.pullToRefreshView = pullToRefreshView;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        this.pullToRefreshView.animateTranslation(interpolatedTime);
    }
}
