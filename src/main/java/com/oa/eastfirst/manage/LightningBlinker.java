package com.oa.eastfirst.manage;

import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Replays both lightning flashes, then re-posts itself on the same handler every 5000 ms, until
 * the flash's view has been removed from its container.
 */
class LightningBlinker implements Runnable {

    final WeatherEffectManager manager;
    final ObjectAnimator phase1;
    final ObjectAnimator phase2;
    final Handler handler;

    LightningBlinker(WeatherEffectManager m, ObjectAnimator p1, ObjectAnimator p2, Handler h){
        manager = m;
        phase1 = p1;
        phase2 = p2;
        handler = h;
    }

    @Override
    public void run() {
        if (((View) phase1.getTarget()).getParent() == null) {
            return;
        }

        //Animate fading
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.play(phase1).after(phase2).after(800L);
        animatorSet.setDuration(1000L);
        animatorSet.start();

        handler.postDelayed(this,5000);
    }
}
