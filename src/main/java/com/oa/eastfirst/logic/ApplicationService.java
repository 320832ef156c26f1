/*
 * Runs the background weather auto-update check: onCreate starts a Timer that ticks every 120
 * seconds after a 120-second delay, and each tick goes through AutoUpdateTimerTask and
 * AutoUpdateHandler, which may ask the registered MainActivity to refresh. Clients bind through
 * LocalBinder to reach this instance and call setMainActivity; onDestroy cancels the timer so
 * ticks stop.
 */
package com.oa.eastfirst.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.oa.eastfirst.MainActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 应用的后台服务
 * 
 */
public class ApplicationService extends Service {

	private Timer timer = null;
	Handler handler = new AutoUpdateHandler(this);

	MainActivity mainActivity = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// 启动定时器
		restartTimer();
	}

	TimerTask timerTask;

	// 启动定时器
	public void restartTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		// Drops what=1 ticks already queued by the old timer, so a restart does not fire a stale
		// update.
		if (handler != null)
			handler.removeMessages(1);
		timerTask = new AutoUpdateTimerTask(this);
		timer.schedule(timerTask, 120 * 1000, 120 * 1000);
	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	public void setMainActivity(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	private final IBinder binder = new LocalBinder();

	public class LocalBinder extends Binder {
		public ApplicationService getService() {
			return ApplicationService.this;
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}
}
