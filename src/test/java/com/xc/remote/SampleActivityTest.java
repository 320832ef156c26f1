/*
 * Checks that SampleActivity's first launch makes one request to the stub server and logs a
 * weather reply, and that a second launch reuses its cached data and sends no new request.
 * Requests are counted from the server's log, and replies are read from the activity's log tag.
 */
package com.xc.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.soltetro.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SampleActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	/**
	 * Polls up to 100 times, 100 ms apart (about 10 s), idling the main looper each time; null
	 * means no resData line appeared.
	 */
	private static String waitForReply() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(SampleActivity.class.getCanonicalName())) {
				if (item.msg.startsWith("resData")) {
					return item.msg;
				}
			}
			Thread.sleep(100);
		}
		return null;
	}

	@Test
	public void weatherIsDecryptedThenServedFromCache() throws Exception {
		// Requests are counted as a rise over this baseline, since the server log may already hold
		// earlier requests.
		int before = count();
		Robolectric.buildActivity(SampleActivity.class).setup();
		String reply = waitForReply();
		assertTrue(reply, reply.contains("\"service\":\"getWeather\"") && reply.contains("上海") && reply.contains("\"key\":\"123\""));
		assertEquals(1, count() - before);

		// Clearing the log lets the checks below see only the second launch's lines.
		ShadowLog.clear();
		Robolectric.buildActivity(SampleActivity.class).setup();
		assertTrue(waitForReply().contains("上海"));
		assertEquals("the second request within the cache time is not sent", 1, count() - before);
		assertTrue(!ShadowLog.getLogsForTag(SampleActivity.class.getCanonicalName()).isEmpty()
				&& ShadowLog.getLogsForTag(SampleActivity.class.getCanonicalName()).get(0).msg.startsWith("onUseLocalCacheData"));
	}

	private static int count() {
		int n = 0;
		for (String line : StubServer.log) {
			if (line.contains("intest.demo.example")) {
				n++;
			}
		}
		return n;
	}
}
