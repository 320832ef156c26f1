/*
 * Robolectric tests of the main screen, run against the stub server. At start it requests the
 * notification permission and it is declared portrait. Each of its four tab labels, when clicked,
 * selects its own page in the view pager and makes that fragment visible. Recreating the screen
 * after a configuration change rebuilds it without killing the process.
 */
package com.oa.eastfirst;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.oa.eastfirst.fragemnt.MeFragment;
import com.oa.eastfirst.fragemnt.QiXiangTouTiaoFragment;
import com.oa.eastfirst.fragemnt.WeatherFragment;
import com.oa.eastfirst.fragemnt.ZhuanyeQixiangFragment;
import com.oa.eastfirst.ui.widget.TabScrollView;
import com.soltetro.R;
import com.soltetro.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

/**
 * The main screen asks to notify; its four tabs each show their page; portrait, so headline videos
 * go full screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	@Test
	public void eachTabShowsItsPage() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// the weather notification and the news push ask to notify at start
		assertArrayEquals(new String[] {Manifest.permission.POST_NOTIFICATIONS},
				shadowOf(main).getLastRequestedPermission().requestedPermissions);
		// The orientation is read from the activity's declared info, not from the current display.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
				main.getPackageManager().getActivityInfo(main.getComponentName(), 0).screenOrientation);
		TabScrollView tabs = main.findViewById(R.id.tab_viewpager);
		String[] labels = {"天气", "资讯", "专业", "我的"};
		Class<?>[] pages = {WeatherFragment.class, QiXiangTouTiaoFragment.class, ZhuanyeQixiangFragment.class, MeFragment.class};
		// The tabs are walked from last to first, because the pager starts on page 0; walking
		// forward, the first click would select the page already shown.
		for (int i = labels.length - 1; i >= 0; i--) {
			// Each tab view's id is its own index in the tab row.
			TextView tab = tabs.findViewById(i);
			assertEquals(labels[i], tab.getText().toString());
			tab.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(i, tabs.getViewPager().getCurrentItem());
			Fragment page = main.pagerAdapter.getItem(i);
			assertEquals(pages[i], page.getClass());
			// The page must both be marked visible to the user and have its view actually shown.
			assertTrue(page.getUserVisibleHint() && page.getView().isShown());
		}
	}

	@Test
	public void aConfigurationChangeRecreatesTheScreenAndKeepsTheProcess() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// recreate runs the activity through a configuration change: the old instance is torn down
		// and a new one is built.
		main.recreate();
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(main.get().findViewById(R.id.tab_viewpager).isShown());
	}
}
