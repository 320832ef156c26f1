/*
 * Checks the weather notification posted by WidgetService, with id 110, and the settings that
 * control it. waitForNotification polls for that id while draining the main looper, because the
 * service fetches weather on its own thread. The first test renders the notification's RemoteViews
 * to read its texts, then calls the service's binder to make it clearable, dismiss it and show it
 * again. The second test checks that the settings screen stores its choices and broadcasts each
 * one.
 */
package com.oa.eastfirst.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oa.eastfirst.aidl.IRemoteService;
import com.oa.eastfirst.activity.NotifyWeatherSettingActivity;
import com.oa.eastfirst.util.DefaultPrefs;
import com.soltetro.R;
import com.soltetro.stub.StubServer;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetServiceTest {

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	/**
	 * Polls for up to 10 s and returns the notification, or null once time runs out; callers must
	 * handle a null result.
	 */
	static Notification waitForNotification(NotificationManager nm) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (shadowOf(nm).getNotification(110) == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// The real sleep lets the service's network thread finish between passes over the
			// looper.
			Thread.sleep(20);
		}
		return shadowOf(nm).getNotification(110);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void notificationShowsTheCityWeatherAndFollowsTheSettings() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		DefaultPrefs.putString(app, "location_code", "101010100");
		DefaultPrefs.putBoolean(app, "motification_weather", true);
		// With the clear setting at 2, the posted notification carries FLAG_ONGOING_EVENT, as
		// checked below.
		DefaultPrefs.putInt(app, "notification_clear", 2);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		WidgetService service = Robolectric.buildService(WidgetService.class).create().get();
		Notification n = waitForNotification(nm);
		// contentView holds RemoteViews; applying them inflates real views so the texts can be
		// read.
		View shown = n.contentView.apply(app, new FrameLayout(app));
		assertEquals("北京", text(shown, R.id.tv_notify_city));
		assertEquals("多云 -2°", text(shown, R.id.tv_notify_weather));
		assertEquals("良 86", text(shown, R.id.tv_notify_air));
		assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);

		// asInterface wraps the binder the service returns, so these calls go through the same
		// interface its clients use.
		IRemoteService remote = IRemoteService.RemoteServiceStub.asInterface(service.onBind(new Intent()));
		remote.allowWidget();
		// Exact equality means allowWidget leaves only AUTO_CANCEL and drops the ongoing flag.
		assertEquals(Notification.FLAG_AUTO_CANCEL, shadowOf(nm).getNotification(110).flags);
		remote.dismissWidget();
		assertNull(shadowOf(nm).getNotification(110));
		remote.showWidget();
		// showWidget posts the notification again, and this can happen asynchronously, so it is
		// polled for.
		assertTrue(waitForNotification(nm) != null);
	}

	@Test
	public void settingsScreenStoresTheChoiceAndAnnouncesIt() {
		// The notification is on beforehand, so the first tap turns it off.
		DefaultPrefs.putBoolean(RuntimeEnvironment.getApplication(), "motification_weather", true);
		NotifyWeatherSettingActivity a = Robolectric.buildActivity(NotifyWeatherSettingActivity.class).setup().get();
		a.findViewById(R.id.rl_notification_weather).performClick();
		a.findViewById(R.id.rl_can_clear).performClick();
		assertEquals(false, DefaultPrefs.getBoolean(a, "motification_weather", true));
		// Nothing sets notification_clear in this test; the tap stores 1, and a default of 2 would
		// fail the check.
		assertEquals(1, DefaultPrefs.getInt(a, "notification_clear", 2));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Each tap sends the widget-status broadcast, in tap order: first the dismiss status, then
		// the clearable one.
		assertEquals("com.soltetro.widgetstatus", sent.get(0).getAction());
		assertEquals("dismis", sent.get(0).getStringExtra("status"));
		assertEquals("can", sent.get(1).getStringExtra("status"));
	}
}
