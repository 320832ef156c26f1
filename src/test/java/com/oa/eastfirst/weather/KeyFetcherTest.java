/*
 * Checks the key cache. The fetcher from InstanceProvider gets a key the server accepts, and it
 * returns the same key again. It keeps that key after the server rotates. fetchKey(true) then gets
 * a new accepted key, which becomes the one getKey returns.
 */
package com.oa.eastfirst.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.oa.eastfirst.util.InstanceProvider;
import com.soltetro.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyFetcherTest {

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	@Test
	public void keyIsFetchedCachedAndRefreshedWhenStale() {
		// The fetcher comes from InstanceProvider, so the cached key is whatever that instance
		// holds.
		KeyFetcher fetcher = InstanceProvider.getInstance();
		String key = fetcher.getKey();
		assertTrue(StubServer.keyAccepted(key));
		assertEquals("cached", key, fetcher.getKey());

		StubServer.rotateKey();
		assertEquals("the cached key stays until the service refuses it", key, fetcher.getKey());
		// Passing true fetches again even though a key is cached.
		String fresh = fetcher.fetchKey(true);
		assertNotEquals(key, fresh);
		assertTrue(StubServer.keyAccepted(fresh));
		assertEquals(fresh, fetcher.getKey());
	}
}
