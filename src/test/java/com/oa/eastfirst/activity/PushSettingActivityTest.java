/*
 * Checks the push settings screen, built with Robolectric, against the need_push, first_push and
 * second_push flags in DefaultPrefs. Clicking the master row and a sub-switch row must rewrite
 * those flags, and a second instance of the activity must read them back into its switch icons.
 */
package com.oa.eastfirst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ImageView;

import com.oa.eastfirst.util.DefaultPrefs;
import com.soltetro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushSettingActivityTest {

	/**
	 * Returns the drawable resource id that the ImageView with this id was inflated from, read
	 * through the Robolectric drawable shadow, so icon state can be compared with R.drawable
	 * constants.
	 */
	static int icon(PushSettingActivity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void aSubSwitchTurnsPushOnAndTheLastOneOffTurnsItOff() {
		Context app = RuntimeEnvironment.getApplication();
		// All three flags start true, so the first click on rl_notify has something to turn off.
		for (String key : new String[] { "need_push", "first_push", "second_push" }) {
			DefaultPrefs.putBoolean(app, key, true);
		}
		PushSettingActivity a = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
		a.findViewById(R.id.rl_notify).performClick();
		// Turning the master row off must clear first_push too; the default of true in the read
		// makes the assertion fail if the key is absent.
		assertFalse(DefaultPrefs.getBoolean(app, "first_push", true));
		a.findViewById(R.id.rl_notify_first).performClick();
		assertTrue(DefaultPrefs.getBoolean(app, "need_push", false));

		// A fresh activity has only the stored preferences to go by, so its icons show what was
		// saved: master and first on, second off.
		PushSettingActivity again = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
		assertEquals(R.drawable.ic_notify_on, icon(again, R.id.iv_tuisong));
		assertEquals(R.drawable.ic_notify_on, icon(again, R.id.iv_first));
		assertEquals(R.drawable.ic_night_mode_off, icon(again, R.id.iv_sec));
		// Turning off the only enabled sub-switch leaves none on, which must clear need_push and
		// the master icon.
		again.findViewById(R.id.rl_notify_first).performClick();
		assertFalse(DefaultPrefs.getBoolean(app, "need_push", true));
		assertEquals(R.drawable.ic_night_mode_off, icon(again, R.id.iv_tuisong));
	}
}
