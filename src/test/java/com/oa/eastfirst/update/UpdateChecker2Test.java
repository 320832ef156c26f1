/*
 * Checks when the start-up update check reports a new version. check builds a fresh activity and
 * writes the install time, the first-show-today flags and an empty checkinfo into prefs. It then
 * starts the check and polls until checkinfo is written, for at most 10 s. After that it drains
 * the main looper up to 50 times until the observer has reported. The tests vary the install age
 * and the first-show flag, and swap the settings document that SettingsRoutes serves to force an
 * update for the channel.
 */
package com.oa.eastfirst.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.oa.eastfirst.util.DefaultPrefs;
import com.soltetro.stub.SettingsRoutes;
import com.soltetro.stub.StubServer;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateChecker2Test {
	/**
	 * Milliseconds in a day.
	 */
	static final long DAY = 86400000L;

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	@After
	public void plainDocuments() {
		// Resets the served document after each test so the next one gets the plain settings.
		SettingsRoutes.updateInfo = null;
	}

	/** Runs the start-up check (no forced showing) and returns the version it reports, or null. */
	static Object check(long installedDaysAgo, boolean firstShowToday) throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		long now = System.currentTimeMillis();
		// The extra minute puts the install just past whole days: for example, 3 days means 3 days
		// and 60 s ago.
		DefaultPrefs.putLong(activity, "days", now - installedDaysAgo * DAY - 60000);
		DefaultPrefs.putBoolean(activity, "is_today_first_show", firstShowToday);
		DefaultPrefs.putLong(activity, "today_first_show_time", now);
		// Emptied so that the polling loop below waits for the check's own write.
		DefaultPrefs.putString(activity, "checkinfo", "");
		final AtomicReference<Object> reported = new AtomicReference<Object>();
		UpdateChecker2 checker = new UpdateChecker2(activity);
		// The observer receives a map; only its version name is kept, and it stays null if nothing
		// is reported.
		checker.setObserver((o, data) -> reported.set(((Map<?, ?>) data).get(UpdateChecker.KEY_VERSION_NAME)));
		checker.startCheck();
		long end = System.currentTimeMillis() + 10000;
		while (DefaultPrefs.getString(activity, "checkinfo", "").isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		// the check runs on the main looper, the version lookup on a worker
		for (int i = 0; i < 50 && reported.get() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return reported.get();
	}

	@Test
	public void normalUpdateShowsOnWindowDaysOncePerDay() throws Exception {
		assertEquals("1.1", check(3, true));
		assertNull(check(2, true));
		assertEquals("1.1", check(27, true));
		// Three days is a reporting day, but not the first showing today, so nothing is reported.
		assertNull(check(3, false));
	}

	@Test
	public void forcedUpdateForTheChannelIgnoresTheWindow() throws Exception {
		// A forced update for the official channel, listing the version 1; it is reported even at
		// 2 days with no first showing.
		SettingsRoutes.updateInfo = "{\"state\":1,\"updateInfo\":{\"allQID_Update\":0,\"qID_list\":"
				+ "[{\"qID\":\"official\",\"allversion_update\":0,\"version_list\":[1]}]},\"normalState\":0}";
		assertEquals("1.1", check(2, false));
		SettingsRoutes.updateInfo = SettingsRoutes.updateInfo.replace("[1]", "[5]");
		assertNull(check(2, false));
		// an entry without a version list forces nothing
		SettingsRoutes.updateInfo = SettingsRoutes.updateInfo.replace(",\"version_list\":[5]", "");
		assertNull(check(2, false));
	}
}
