/*
 * Relays an alarm broadcast that carries an AlarmInfo. When the app's process is in the
 * foreground, it rebroadcasts the info under a fixed action; otherwise it starts MainActivity in a
 * fresh task with the same extra.
 */
package com.oa.eastfirst.activity;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.oa.eastfirst.MainActivity;
import com.oa.eastfirst.entity.AlarmInfo;

import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Log.d("AlarmReceiver", "onReceive AlarmReceiver");
			Intent intent2 = new Intent();
			AlarmInfo info = (AlarmInfo) intent.getParcelableExtra("normal_alarm");
			intent2.putExtra("normal_alarm", info);
			boolean isForeground = isAppInForeground(context);
			if (isForeground) {
				Log.d("AlarmReceiver", "onReceive isAppInForeground");
				intent2.setAction("com.soltetro.receivealarm");
				context.sendBroadcast(intent2);
			}else {
				intent2.setClass(context, MainActivity.class);
				// NEW_TASK is needed to start an activity from a receiver context; CLEAR_TASK
				// drops any existing task stack first.
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				context.startActivity(intent2);	

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finds the process whose name equals the package name and reports whether its importance is
	 * foreground; if no process matches, it returns false.
	 */
	public static boolean isAppInForeground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
		String name = context.getPackageName();
		for (RunningAppProcessInfo task : tasks) {
			if (task.processName.equals(name)) {
				return task.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

}
