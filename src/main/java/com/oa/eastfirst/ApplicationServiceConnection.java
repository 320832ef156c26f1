/*
 * Binding callback that hands MainActivity the local binder of ApplicationService and, once
 * connected, registers the activity with that service.
 */
package com.oa.eastfirst;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.oa.eastfirst.logic.ApplicationService;

class ApplicationServiceConnection implements ServiceConnection {

    final MainActivity activity;

    ApplicationServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * A disconnect leaves activity.serviceStub as it was.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast expects the LocalBinder of a service in the same process; the null check below
        // skips registration if no binder arrived.
        activity.serviceStub = (ApplicationService.LocalBinder) service;
        if (activity.serviceStub != null) {
            activity.serviceStub.getService().setMainActivity(activity);
        }
    }
}
