/*
 * Drives the auto-update settings screen and checks that the singleton policy reads what it
 * stores. The last update is set four hours back. The second option stores 1, and an update is
 * due; the third stores 2, and it is not, so four hours passes one interval but not the other.
 * After recordUpdateTime even the first option is not due. Turning the toggle off hides the
 * options and blocks updates even with a last-update time of zero.
 */
package com.oa.eastfirst.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.oa.eastfirst.activity.AutoUpdateWeatherActivity;
import com.oa.eastfirst.util.DefaultPrefs;
import com.soltetro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherUpdatePolicyTest {

	@Test
	public void intervalChosenOnTheSettingsScreenDecidesTheRefresh() {
		AutoUpdateWeatherActivity a = Robolectric.buildActivity(AutoUpdateWeatherActivity.class).setup().get();
		WeatherUpdatePolicy policy = WeatherUpdatePolicy.getInstance();
		DefaultPrefs.putBoolean(a, "auto_update_toogle", true);
		// The tap on each option must store the interval the policy then reads; the policy is not
		// told directly.
		DefaultPrefs.putLong(a, "last_update_weather_time", System.currentTimeMillis() - 4 * 3600000L);

		a.findViewById(R.id.ll_font_size_2).performClick();
		assertEquals(1, DefaultPrefs.getInt(a, "auto_update_interval", -1));
		assertTrue(policy.shouldAutoUpdate());
		a.findViewById(R.id.ll_font_size_3).performClick();
		assertEquals(2, DefaultPrefs.getInt(a, "auto_update_interval", -1));
		assertFalse(policy.shouldAutoUpdate());

		policy.recordUpdateTime();
		a.findViewById(R.id.ll_font_size_1).performClick();
		assertFalse(policy.shouldAutoUpdate());

		// Tapping the toggle switches auto update off, because it was set on at the start.
		a.findViewById(R.id.rl_autoupdate_toggle).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.ll_content).getVisibility());
		DefaultPrefs.putLong(a, "last_update_weather_time", 0L);
		assertFalse(policy.shouldAutoUpdate());
	}
}
