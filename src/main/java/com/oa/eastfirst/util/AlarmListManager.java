/*
 * Keeps an in-memory list of alarms, sorted by id and loaded from AlarmDao, schedules each one
 * with the system AlarmManager, and keeps both in step with the alarm content URI. The constructor
 * creates an AlarmObserver bound to this manager and then calls init. init registers the observer,
 * loads and sorts the list, and starts every alarm. When the content changes, the observer
 * re-queries and passes the fresh list to syncAlarms, then calls broadcastStateChange.
 */
package com.oa.eastfirst.util;

import android.app.AlarmManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;

import com.oa.eastfirst.db.AlarmDao;
import com.oa.eastfirst.entity.AlarmInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class AlarmListManager extends BaseViewHelper {
    private AlarmManager alarmManager;
    private ArrayList<AlarmInfo> alarms;
    private ContentResolver resolver;

    private ContentObserver observer;

    public AlarmListManager(Context ctx) {
        super(ctx);
        // The observer must exist before init runs, because init registers it.
        observer = new AlarmObserver(this, new Handler());
        init();
    }

    private void init() {
        resolver = appContext.getContentResolver();
        registerObserver();
        alarms = AlarmDao.queryAlarms(appContext);
        sortAlarms();
        // alarmManager is set after loading but before startAllAlarms, which passes it to every
        // alarm.
        alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        startAllAlarms();
    }

    public ArrayList<AlarmInfo> getAlarms() {
        // Returns a new list so callers cannot reorder or resize the internal one; the AlarmInfo
        // objects inside are the same instances.
        return alarms != null ? new ArrayList<AlarmInfo>(alarms) : null;
    }

    private void sortAlarms() {
        Collections.sort(alarms, new AlarmComparator(this));
    }

    /**
     * Matches by mId. Unknown ids are appended and started. Known ones are reset, given the new
     * data and updated. Ids absent from newAlarms are reset and removed, and the list is re-sorted
     * last. For example, current ids 1,2 and new ids 2,3: 2 is updated in place, 3 is added and
     * started, and 1 is reset and dropped.
     */
    void syncAlarms(ArrayList<AlarmInfo> newAlarms) {
        // add new items and update existing ones
        for (AlarmInfo newAlarm : newAlarms) {
            AlarmInfo found = this.findAlarmById(newAlarm);
            if (found == null) {
                this.alarms.add(newAlarm);
                newAlarm.startAlarm(appContext, alarmManager);
            } else {
                // resetAlarm sees the alarm's old fields and updateAlarm the new ones, because
                // updateInfo runs between them.
                found.resetAlarm(appContext, alarmManager);
                found.updateInfo(newAlarm);
                found.updateAlarm(appContext, alarmManager);
            }
        }

        // remove items no longer present
        Iterator<AlarmInfo> it = alarms.iterator();
        while (it.hasNext()) {
            AlarmInfo alarm = it.next();
            if (this.findAlarmInList(alarm, newAlarms) == null) {
                alarm.resetAlarm(appContext, alarmManager);
                // Removing through the iterator avoids the ConcurrentModificationException that
                // removing through the list during iteration would raise.
                it.remove();
            }
        }
        sortAlarms();
    }

    private void registerObserver() {
        // true also delivers changes for URIs below CONTENT_URI.
        resolver.registerContentObserver(AlarmDao.CONTENT_URI, true, observer);
    }

    private void startAllAlarms() {
        for (AlarmInfo alarm : alarms) {
            alarm.startAlarm(appContext, alarmManager);
        }
    }

    /**
     * Linear search of the managed list by mId; returns the first match or null.
     */
    private AlarmInfo findAlarmById(AlarmInfo target) {
        for (AlarmInfo alarm : alarms) {
            if (alarm.mId.equals(target.mId)) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * Same search as findAlarmById but over the given list; the parameter alarms shadows the
     * field.
     */
    private AlarmInfo findAlarmInList(AlarmInfo target, ArrayList<AlarmInfo> alarms) {
        for (AlarmInfo alarm : alarms) {
            if (alarm.mId.equals(target.mId)) {
                return alarm;
            }
        }
        return null;
    }

    final void broadcastStateChange() {
        // The broadcast carries only the action, with no extras.
        Intent intent = new Intent("com.mobilelock.action.ALARM_STATE_CHANGE_ACTION");
        appContext.sendBroadcast(intent);
    }

}
