package com.oa.eastfirst.manage;

import android.os.Handler;
import android.view.animation.AccelerateInterpolator;

import com.e.a.d;
import com.e.a.m;

/**
 * Replays both lightning flashes, then re-posts itself on the same handler every 5000 ms, with no
 * end condition in this class.
 */
class LightningBlinker implements Runnable {

    final WeatherEffectManager manager;
    final m phase1;
    final m phase2;
    final Handler handler;

    LightningBlinker(WeatherEffectManager m, m p1, m p2, Handler h){
        manager = m;
        phase1 = p1;
        phase2 = p2;
        handler = h;
    }

    @Override
    public void run() {

        //Animate fading
        d animatorSet = new d();
        animatorSet.a(new AccelerateInterpolator());
        animatorSet.a(phase1).c(phase2).a(800L);
        animatorSet.b(1000L);
        animatorSet.a();

        handler.postDelayed(this,5000);
    }
}
