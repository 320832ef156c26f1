/*
 * Receives broadcasts for MainActivity and checks each one against three independent cases. Alarm
 * intents go to the router unless it is suspended. Widget status intents call the matching
 * widgetBinder method. The update_toutiao action marks the pager for refresh when the shangxianban
 * preference is false.
 */
package com.oa.eastfirst;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.oa.eastfirst.util.DefaultPrefs;

class MainBroadcastReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainBroadcastReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("normal_alarm")
                && !activity.routerSuspended
                && activity.router != null) {
            activity.router.handleAlarmIntent(intent);
        }

        if ( intent.getAction().equals("com.soltetro.widgetstatus")
                && activity.widgetBinder != null) {
            try {
                // The status extra is matched exactly against four strings and any other value
                // changes nothing; a RemoteException from the binder is only printed.
                if(intent.getStringExtra("status").equals("dismis"))
                    activity.widgetBinder.dismissWidget();
                else if(intent.getStringExtra("status").equals("show"))
                    activity.widgetBinder.showWidget();
                else if(intent.getStringExtra("status").equals("can"))
                    activity.widgetBinder.allowWidget();
                else if(intent.getStringExtra("status").equals("cannot"))
                    activity.widgetBinder.forbidWidget();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        if (intent.getAction().equals("com.soltetro.update_toutiao")
                && !DefaultPrefs.getBoolean(context, "shangxianban", true)) {
            activity.needsRefresh = true;
            activity.pagerAdapter.notifyDataSetChanged();
        }
    }
}
