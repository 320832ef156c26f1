package com.oa.eastfirst.manage;

import android.view.View;
import android.view.animation.Animation;

/**
 * Starts the drifting cloud's animation again each time it ends, so the cloud keeps crossing.
 */
class CloudAnimationListener implements Animation.AnimationListener {
    final WeatherEffectManager manager;
    final View cloud;

    CloudAnimationListener(WeatherEffectManager manager, View cloud) {
        this.manager = manager;
        this.cloud = cloud;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        cloud.startAnimation(animation);
    }
}
