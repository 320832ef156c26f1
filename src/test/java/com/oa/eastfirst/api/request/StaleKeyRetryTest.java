/*
 * Checks how the user-check request recovers from a stale key. The server's key is rotated so the
 * client's cached key goes stale, then the request is sent and the test waits for any listener
 * callback. It then counts check requests in the server log and compares the client's key before
 * and after.
 */
package com.oa.eastfirst.api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.oa.eastfirst.account.CheckUserRequest;
import com.oa.eastfirst.api.request.listener.RequestListener;
import com.oa.eastfirst.util.InstanceProvider;
import com.soltetro.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A request sent with a stale key gets stat 101, fetches a new key and is sent once more with it. */
@RunWith(RobolectricTestRunner.class)
public class StaleKeyRetryTest {

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	@Test
	public void staleKeyIsReplacedAndTheRequestSentAgain() throws Exception {
		// Read before the rotation, so this is the key the client still holds, which the rotation
		// then makes stale.
		String stale = InstanceProvider.getInstance().getKey();
		StubServer.rotateKey();
		// A one-slot array because the anonymous listener can only write to effectively final
		// locals; null means no callback has come yet.
		final Object[] reply = new Object[1];
		// Snapshot of check requests already logged, so the assertion below counts only this
		// test's requests.
		int before = checks();

		new CheckUserRequest().checkUser(RuntimeEnvironment.getApplication(), "13800138000", new RequestListener() {
			public boolean onText(String text) { return reply(text); }
			public boolean onErrorCode(int code) { return reply(code); }
			public boolean onErrorMessage(int code, String message) { return reply(message); }
			public boolean onEmpty() { return false; }
			public boolean onObject(Object object) { return reply(object); }
			public boolean onNoInternet() { return reply("offline"); }
			public boolean onCancel() { return reply("cancel"); }

			boolean reply(Object value) {
				reply[0] = value;
				return true;
			}
		});
		// Polls at most 100 times with 100 ms sleeps, about ten seconds, idling the main looper
		// each round so callbacks posted to it run; it stops early once any callback fills the
		// slot.
		for (int i = 0; i < 100 && reply[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}

		assertEquals(CheckUserRequest.RegisterStatus.REGISTERED, reply[0]);
		assertEquals("refused once, then sent with the new key", 2, checks() - before);
		String fresh = InstanceProvider.getInstance().getKey();
		assertNotEquals(stale, fresh);
		assertTrue(StubServer.keyAccepted(fresh));
	}

	/**
	 * Counts logged server lines containing the check-user path; it is always used as a
	 * difference, so lines left by other tests don't matter.
	 */
	private static int checks() {
		int n = 0;
		for (String line : StubServer.log) {
			if (line.contains("/ucenter/user/checkuser")) n++;
		}
		return n;
	}
}
