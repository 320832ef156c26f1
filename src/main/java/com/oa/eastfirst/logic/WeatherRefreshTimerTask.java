/*
 * Runs on the Timer thread and forwards each tick as a what=1 message, taken from the handler's
 * message pool, to the service's handler.
 */
package com.oa.eastfirst.logic;

import android.os.Message;

import java.util.TimerTask;

class WeatherRefreshTimerTask extends TimerTask {

	final WidgetService service;

	WeatherRefreshTimerTask(WidgetService service) {
		super();
		this.service = service;
	}
	@Override
	public void run() {
		Message msg = service.handler.obtainMessage();
		msg.what = 1;
		service.handler.sendMessage(msg);
	}
}
