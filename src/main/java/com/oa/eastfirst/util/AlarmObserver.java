/*
 * Content observer that, on each change reported for the alarm URI, reloads alarms from AlarmDao,
 * lets AlarmListManager reconcile its list and schedules, and then broadcasts the state change.
 */
package com.oa.eastfirst.util;

import android.database.ContentObserver;
import android.os.Handler;

import com.oa.eastfirst.db.AlarmDao;
import com.oa.eastfirst.entity.AlarmInfo;

import java.util.ArrayList;

class AlarmObserver extends ContentObserver {
	final AlarmListManager outer;

	AlarmObserver(AlarmListManager manager, Handler handler) {
		// The handler decides which thread onChange runs on; the manager passes one created on its
		// constructing thread.
		super(handler);
		outer = manager;
    }

    @Override
    public void onChange(boolean flag) {
        super.onChange(flag);
        ArrayList<AlarmInfo> alarms = AlarmDao.queryAlarms(outer.appContext);
        outer.syncAlarms(alarms);
        outer.broadcastStateChange();
    }
}
