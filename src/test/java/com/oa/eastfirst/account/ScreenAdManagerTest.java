/*
 * Checks the start-screen ad cycle against the stub server. One ad request writes the ad page to
 * screenad.html in the files directory and stores the ad info, whose download time must fall
 * within the last minute. A second request on the same day must not raise the stub's count of
 * startadv requests. A later SplashActivity must then load the saved file into its ad web view.
 */
package com.oa.eastfirst.account;

import static com.oa.eastfirst.activity.AccountTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.oa.eastfirst.SplashActivity;
import com.oa.eastfirst.domain.ScreenAdInfo;
import com.oa.eastfirst.ui.widget.ScreenAdWebView;
import com.oa.eastfirst.util.PreferenceUtil;
import com.soltetro.R;
import com.songheng.framework.storage.ObjectStorage;
import com.soltetro.stub.StubServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start-screen ad: its settings and page come from the ad server and are kept for a day. */
@RunWith(RobolectricTestRunner.class)
public class ScreenAdManagerTest {

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	@Test
	public void theAdPageIsDownloadedOnceADayAndShownAtTheNextStart() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		com.oa.eastfirst.activity.AccountTests.freshInstall();
		ScreenAdManager ads = ScreenAdManager.getInstance(app);
		File page = new File(app.getFilesDir(), "screenad.html");
		ads.requestAdIfNeeded(false);
		waitFor(page::exists);
		assertTrue(new String(Files.readAllBytes(page.toPath()), "UTF-8").contains("天气早知道"));
		ScreenAdInfo info = (ScreenAdInfo) ObjectStorage.readObject(app, "data", "ad");
		assertNotNull(info);
		assertTrue(System.currentTimeMillis() - info.getDownload_time() < 60000);

		// Within the day nothing is asked again.
		waitFor(() -> !requesting(ads));
		int asked = count();
		ads.requestAdIfNeeded(false);
		// This is real time, not looper time: a background request needs it to reach the stub log
		// before the count is compared.
		Thread.sleep(300);
		assertEquals(asked, count());

		// A later start lays the saved page over the welcome image.
		PreferenceUtil.putString(app, "IsFirstRun", "1");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ScreenAdWebView ad = splash.findViewById(R.id.webview);
		assertEquals("file://" + page.getPath(), shadowOf(ad).getLastLoadedUrl());
	}

	/**
	 * Reads the manager's private requesting flag by reflection; if the field is renamed, the test
	 * fails with an AssertionError.
	 */
	private static boolean requesting(ScreenAdManager ads) {
		try {
			java.lang.reflect.Field f = ScreenAdManager.class.getDeclaredField("requesting");
			f.setAccessible(true);
			return f.getBoolean(ads);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Counts stub log lines that contain /startadv/, one per ad request the server received.
	 */
	private static int count() {
		int n = 0;
		for (String line : StubServer.log) {
			if (line.contains("/startadv/")) n++;
		}
		return n;
	}
}
