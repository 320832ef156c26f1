/*
 * Runs SplashActivity twice in one test to cover both of its branches. On the first run it shows a
 * two-page guide, hides the welcome image and stores "days"; tapping the second page starts the
 * city search in locating mode. On the next run, which sees what the first run stored, the welcome
 * image shows and the main screen starts after a delay. Main-looper time is advanced by hand from
 * the second activity's creation, to bracket the moment the delayed start fires.
 */
package com.oa.eastfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.solteTro.weathersearch.SearchWeatherActivity;
import com.soltetro.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void firstRunGuidesToTheCitySearchThenLaterRunsWelcomeIntoTheMainScreen() {
		// as a phone does, an activity the manifest does not declare is refused
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		SplashActivity first = Robolectric.setupActivity(SplashActivity.class);
		ViewPager pager = first.findViewById(R.id.splash_viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(View.GONE, first.findViewById(R.id.image_welcome).getVisibility());
		assertTrue(DefaultPrefs.getLong(first, "days", 0) > 0);

		pager.setCurrentItem(1);
		// Idling lets the pager lay out the selected page before its view is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		pager.getChildAt(1).performClick();
		Intent search = shadowOf(first).getNextStartedActivity();
		assertEquals(SearchWeatherActivity.class.getName(), search.getComponent().getClassName());
		assertTrue(search.getBooleanExtra("locating", false));
		assertTrue(first.isFinishing());

		// Uptime is read before setup so both waits are measured from creation. Idling up to
		// created+2200 ms must not start the main screen yet; 200 ms more, about 2400 ms in total,
		// must.
		long created = SystemClock.uptimeMillis();
		SplashActivity later = Robolectric.setupActivity(SplashActivity.class);
		assertEquals(View.VISIBLE, later.findViewById(R.id.image_welcome).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 2200 - SystemClock.uptimeMillis()));
		assertNull("the welcome image stays 2.3 s", shadowOf(later).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
		assertTrue(later.isFinishing());
	}
}
