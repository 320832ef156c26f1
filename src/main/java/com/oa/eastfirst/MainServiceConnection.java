/*
 * Binding callback that keeps MainActivity's remote service proxy and its bound flag in step: both
 * are set on connect and cleared on disconnect.
 */
package com.oa.eastfirst;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.oa.eastfirst.aidl.IRemoteService;

class MainServiceConnection implements ServiceConnection {

    final MainActivity activity;

    MainServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing both lets callers check widgetBound before using widgetBinder after the service
        // goes away.
        activity.widgetBound = false;
        activity.widgetBinder = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // asInterface wraps the binder as IRemoteService, and the flag is set only after the proxy
        // is stored.
        activity.widgetBinder = IRemoteService.RemoteServiceStub.asInterface(service);
        activity.widgetBound = true;
    }
}
