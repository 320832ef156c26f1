/*
 * For message 0x9999, posted by the weather callback, redraws the service's 4x2 widget via
 * refreshViews; other codes are ignored.
 */
package com.oa.eastfirst.service;

import android.os.Handler;
import android.os.Message;

class WeatherUpdateHandler3 extends Handler {
	final WeatherWidgetUpdateService3 service;

	WeatherUpdateHandler3(WeatherWidgetUpdateService3 service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 0x9999:
			service.refreshViews();
			break;
		}
	}
}
