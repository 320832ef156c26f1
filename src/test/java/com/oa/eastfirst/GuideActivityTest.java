package com.oa.eastfirst;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.oa.eastfirst.prefs.SharedPrefsHelper;
import com.oa.eastfirst.util.DefaultPrefs;
import com.soltetro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	@Test
	public void theButtonRecordsTheFlagAndCloses() {
		assertTrue("without the saved config it closes at once", Robolectric.setupActivity(GuideActivity.class).isFinishing());
		Context app = RuntimeEnvironment.getApplication();
		SharedPrefsHelper.getInstance(app).put(app.getPackageName() + "_SaveConfig", true);
		GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
		assertFalse(guide.isFinishing());
		guide.findViewById(R.id.bt_guide_experice).performClick();
		assertFalse(DefaultPrefs.getBoolean(guide, GuideActivity.IS_APP_FIRST_OPEN, true));
		assertTrue(guide.isFinishing());
	}
}
