/*
 * Robolectric test of the first-run guide: pressing its button clears the first-open flag and
 * finishes the guide, and once the flag is cleared, a new guide finishes at once.
 */
package com.oa.eastfirst;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oa.eastfirst.util.DefaultPrefs;
import com.soltetro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	@Test
	public void theButtonRecordsTheFlagAndCloses() {
		GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
		assertFalse(guide.isFinishing());
		guide.findViewById(R.id.bt_guide_experice).performClick();
		// The default passed is true, so reading false proves the button wrote the flag.
		assertFalse(DefaultPrefs.getBoolean(guide, GuideActivity.IS_APP_FIRST_OPEN, true));
		assertTrue(guide.isFinishing());
		assertTrue("once pressed, it closes at once", Robolectric.setupActivity(GuideActivity.class).isFinishing());
	}
}
