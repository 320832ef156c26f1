/*
 * Checks that MainActivity binds the notification service and the refresh service, and that the
 * settings screen reaches them. Both services are created first, and each one's binder is
 * registered with the shadow application. A bind from MainActivity therefore connects to these
 * exact instances. The steps that follow depend on the notification having been posted first:
 * toggling the setting off and on, then sending a refresh message.
 */
package com.oa.eastfirst.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.oa.eastfirst.MainActivity;
import com.oa.eastfirst.activity.NotifyWeatherSettingActivity;
import com.oa.eastfirst.util.DefaultPrefs;
import com.soltetro.R;
import com.soltetro.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MainActivity binds the notification and refresh services; the settings reach them through it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityServicesTest {

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	@Test
	public void mainActivityBindsBothServicesAndPassesTheSettingsOn() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The notification later shows 广州 for this location code.
		DefaultPrefs.putString(app, "location_code", "101280101");
		DefaultPrefs.putBoolean(app, "motification_weather", true);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		WidgetService widgets = Robolectric.buildService(WidgetService.class).create().get();
		ApplicationService refresher = Robolectric.buildService(ApplicationService.class).create().get();
		for (Service s : new Service[] { widgets, refresher }) {
			// Without these registrations the shadow bindService would not connect MainActivity to
			// the instances created above.
			shadowOf((Application) app).setComponentNameAndServiceForBindServiceForIntent(
					new Intent(app, s.getClass()), new ComponentName(app, s.getClass()), s.onBind(null));
		}
		// Waits for the first notification so that removing it in the next step can be observed.
		WidgetServiceTest.waitForNotification(nm);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The refresher keeps a reference to the activity that bound it.
		assertSame(main, refresher.mainActivity);

		NotifyWeatherSettingActivity settings = Robolectric.buildActivity(NotifyWeatherSettingActivity.class).setup().get();
		// The first tap turns the notification off through the bound service, and the second
		// restores it.
		settings.findViewById(R.id.rl_notification_weather).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(nm).getNotification(110));
		settings.findViewById(R.id.rl_notification_weather).performClick();
		FrameLayout parent = new FrameLayout(app);
		assertEquals("广州", WidgetServiceTest.text(
				WidgetServiceTest.waitForNotification(nm).contentView.apply(app, parent), R.id.tv_notify_city));

		DefaultPrefs.putBoolean(app, "auto_update_toogle", true);
		// A last update at 1 ms after the epoch is long past any interval, so message 1 refreshes
		// and stores a later time.
		DefaultPrefs.putLong(app, "last_update_weather_time", 1L);
		refresher.handler.sendEmptyMessage(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(DefaultPrefs.getLong(app, "last_update_weather_time", 0L) > 1L);
	}
}
