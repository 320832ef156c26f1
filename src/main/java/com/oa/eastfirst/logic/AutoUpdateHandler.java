/*
 * Handles timer ticks (what == 1) on the handler's thread: when WeatherUpdatePolicy allows an
 * update it records the time first, then asks the service's activity, if one is set, to refresh
 * weather.
 */
package com.oa.eastfirst.logic;

import android.os.Handler;
import android.os.Message;

/**
 * 定时更新天气数据
 * 
 */
class AutoUpdateHandler extends Handler {
	final ApplicationService service;
	
	AutoUpdateHandler(ApplicationService service) {
		super();
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (1 == msg.what) {
			WeatherUpdatePolicy policy = WeatherUpdatePolicy.getInstance();
			if (policy.shouldAutoUpdate()) {
				policy.recordUpdateTime();
				if (!(service.mainActivity == null)) {
					service.mainActivity.handleAutoUpdateWeather();
				}
			}
		}
	}

}
