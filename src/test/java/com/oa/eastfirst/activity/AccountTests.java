package com.oa.eastfirst.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.account.ScreenAdManager;
import com.oa.eastfirst.message.MessageDao;
import com.oa.eastfirst.message.MessageManager;
import com.oa.eastfirst.util.DefaultPrefs;

import java.util.function.BooleanSupplier;

/** Waiting for the app's background work in the account and points tests. */
public final class AccountTests {

	private AccountTests() {
	}

	/**
	 * Each test starts as a fresh install: the app keeps its account, messages, ad and preferences
	 * in static singletons, which outlive a test's application.
	 */
	public static void freshInstall() {
		try {
			for (Class<?> c : new Class<?>[] {AccountManager.class, MessageManager.class, MessageDao.class, ScreenAdManager.class}) {
				java.lang.reflect.Field f = c.getDeclaredField("instance");
				f.setAccessible(true);
				f.set(null, null);
			}
			java.lang.reflect.Field prefs = DefaultPrefs.class.getDeclaredField("prefs");
			prefs.setAccessible(true);
			prefs.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Idles the main looper until done holds (10 s at most). */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
