/*
 * For message 0x9999, posted by the weather callback, redraws the service's widget via
 * refreshViews; any other code is ignored.
 */
package com.oa.eastfirst.service;

import android.os.Handler;
import android.os.Message;

class WeatherUpdateHandler extends Handler {
	final WeatherWidgetUpdateService service;

	WeatherUpdateHandler(WeatherWidgetUpdateService service) {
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
