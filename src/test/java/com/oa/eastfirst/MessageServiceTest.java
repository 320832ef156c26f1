package com.oa.eastfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.DefaultPrefs;
import com.soltetro.stub.StubServer;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The news push: the service polls the push server and posts notifications that open the article. */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {
	private static final TimeZone zone = TimeZone.getDefault();

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	/** Puts the device in a time zone where it is now about the given hour (the service reads local time). */
	private static void localHour(int hour) {
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		int offset = Math.floorMod(hour - utcHour + 12, 24) - 12;
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	private static long pushRequests(String device) {
		return StubServer.log.stream().filter(line -> line.contains("/getpushnews") && line.contains("ime=" + device)).count();
	}

	/** Waits real time (the polling sleeps for real) and runs what is due on the main thread. */
	private static void waitUntil(long time) throws InterruptedException {
		while (System.currentTimeMillis() < time) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void aPushedHeadlineBecomesANotificationThatOpensIt() throws Exception {
		localHour(23);
		BaseApplication.ime = "push-device-1";
		ServiceController<MessageService> service = Robolectric.buildService(MessageService.class).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The first push is fetched 5 s after the start, whatever the hour.
		long end = System.currentTimeMillis() + 12000;
		while (shadowOf(manager).getAllNotifications().isEmpty()) {
			assertTrue("no notification", System.currentTimeMillis() < end);
			waitUntil(System.currentTimeMillis() + 200);
		}
		service.destroy();
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("寒潮南下 多地气温将骤降十度", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		notification.contentIntent.send();
		Application app = RuntimeEnvironment.getApplication();
		Intent opener = shadowOf(app).getNextStartedActivity();
		assertEquals(NotifyNewsDetailActivity.class.getName(), opener.getComponent().getClassName());
		Robolectric.buildActivity(NotifyNewsDetailActivity.class, opener).create();
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("http://mini.news.example/toutiao/toutiao-1.html", detail.getBundleExtra("topnewsinfo").getString("url"));
		assertEquals("messageservice", detail.getBundleExtra("topnewsinfo").getString("type"));
	}

	@Test
	public void pollsOnlyFromSevenToEleven() throws Exception {
		BaseApplication.ime = "push-device-2";
		DefaultPrefs.putBoolean(RuntimeEnvironment.getApplication(), "is_first_notify", false);
		long start = System.currentTimeMillis();
		localHour(23);
		ServiceController<MessageService> late = Robolectric.buildService(MessageService.class).create().startCommand(0, 1);
		waitUntil(start + 5000);
		ServiceController<MessageService> morning = Robolectric.buildService(MessageService.class).create().startCommand(0, 1);
		// The first service's round (after 20 s) falls at 23 o'clock and asks nothing.
		waitUntil(start + 22000);
		assertEquals(0, pushRequests("push-device-2"));
		// The second one's round (after 25 s) falls at 10 o'clock and asks.
		localHour(10);
		while (pushRequests("push-device-2") == 0 && System.currentTimeMillis() < start + 30000) {
			waitUntil(System.currentTimeMillis() + 200);
		}
		late.destroy();
		morning.destroy();
		assertEquals(1, pushRequests("push-device-2"));
	}
}
