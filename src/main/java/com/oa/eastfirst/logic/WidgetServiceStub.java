/*
 * Implements the remote interface that WidgetService.onBind returns, acting on the service's
 * notification with id 110. showWidget starts a new fetch, which reposts once the response
 * arrives; the other calls act only after a notification has been shown, since until then the
 * fields they check are null.
 */
package com.oa.eastfirst.logic;

import android.app.Notification;

import com.oa.eastfirst.aidl.IRemoteService;
import com.oa.eastfirst.util.DefaultPrefs;

/**
 * 接受传递给Service的远程调用并进行相关的处理
 * 
 */
class WidgetServiceStub extends IRemoteService.RemoteServiceStub {
	final WidgetService service;
	WidgetServiceStub(WidgetService service) {
		super();
		this.service = service;
	}
	@Override
	public void showWidget() {
		service.fetchWeather(DefaultPrefs.getString(service,
				"location_code", ""));
	}

	@Override
	public void dismissWidget() {
		if (service.notificationManager != null)
			service.notificationManager.cancel(110);
	}

	@Override
	public void forbidWidget() {
		if (service.notification != null && service.notificationManager != null) {
			// Adding the ongoing flag and reposting under the same id keeps the notification from
			// being swiped away.
			service.notification.flags |= Notification.FLAG_ONGOING_EVENT;
			service.notificationManager.notify(110, service.notification);
		}
	}

	@Override
	public void allowWidget() {
		if (service.notification != null && service.notificationManager != null) {
			// Assignment drops every other flag, leaving only auto-cancel, so the next tap removes
			// it.
			service.notification.flags = Notification.FLAG_AUTO_CANCEL;
			service.notificationManager.notify(110, service.notification);
		}
	}
}
