package com.oa.eastfirst;

import android.app.Service;
import android.content.Intent;

/**
 * A background service that asks the system to start it again after it has been stopped, so its
 * work (the news push polling) keeps going while the app is not on screen.
 */
public abstract class PerceptibleService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
