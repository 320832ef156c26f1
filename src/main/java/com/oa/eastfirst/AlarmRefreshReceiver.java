/*
 * Receiver that reloads the alarm list from activity.helper and redraws it whenever a broadcast it
 * is registered for arrives.
 */
package com.oa.eastfirst;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlarmRefreshReceiver extends BroadcastReceiver {

    final AlarmControlActivity activity;

    AlarmRefreshReceiver(AlarmControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The list is replaced before refreshList, so the redraw shows the reloaded alarms.
        activity.alarms = activity.helper.getAlarms();
        activity.refreshList();
    }
}
