/*
 * Robolectric tests of the city manager screen, seeded with three cities, 南京, 杭州 and 上海 in that
 * order. The same cities go both to the database and to HomeViewManager's cached list before the
 * screen opens. In edit mode each cell shows a close button, and a long press followed by a move
 * drags a cell to a new place. Leaving the screen or edit mode writes the result to the database.
 * The cached city list and the home screen's weather fragments are then checked to follow it.
 */
package com.oa.eastfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.db.CityManageDao;
import com.oa.eastfirst.fragemnt.WeatherFragment;
import com.oa.eastfirst.ui.widget.DragGridView;
import com.oa.eastfirst.view.HomeViewManager;
import com.oa.solteTro.weathersearch.CityInfo;
import com.soltetro.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowConnectivityManager;

@RunWith(RobolectricTestRunner.class)
public class CityManageActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private CityManageDao dao;
	private CityManageActivity activity;
	private DragGridView grid;

	@Before
	public void threeCities() {
		dao = new CityManageDao(app);
		dao.saveCity(new CityInfo("南京", "101190101", "南京", "江苏"));
		dao.saveCity(new CityInfo("杭州", "101210101", "杭州", "浙江"));
		dao.saveCity(new CityInfo("上海", "101020100", "上海", "上海"));
		// The home screen's cached list starts from the same cities as the database, so later
		// checks compare like with like.
		HomeViewManager.cachedCities = dao.queryAllCities();
		activity = Robolectric.buildActivity(CityManageActivity.class).setup().get();
		grid = (DragGridView) activity.findViewById(R.id.dragGridView);
		idle();
	}

	private static void idle() {
		// Runs the main-looper tasks due in the next 50 ms, letting posted layout and animation
		// steps finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private List<String> saved() {
		List<String> names = new ArrayList<String>();
		for (CityInfo c : dao.queryAllCities()) names.add(c.getCity());
		return names;
	}

	/**
	 * The event lands on the centre of the cell, using the cell's position within the grid, and
	 * the grid receives it as it would from a finger.
	 */
	private void touch(int action, View cell) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, cell.getLeft() + cell.getWidth() / 2f,
				cell.getTop() + cell.getHeight() / 2f, 0);
		grid.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Deleting a city and dragging another to the front is what the home screen and database keep. */
	@Test
	public void deletesAndReordersCities() {
		// The grid shows four items for three cities, so the adapter holds one item beyond the
		// cities.
		assertEquals(4, grid.getAdapter().getCount());
		activity.findViewById(R.id.iv_edit).performClick();
		idle();
		// Grid child 1 is 杭州, the second saved city.
		grid.getChildAt(1).findViewById(R.id.close).performClick();
		idle();
		assertEquals(3, grid.getAdapter().getCount());

		// After the deletion, child 1 is 上海. Holding it past the long-press timeout starts a drag,
		// and moving onto child 0 and releasing there puts it first.
		touch(MotionEvent.ACTION_DOWN, grid.getChildAt(1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
		touch(MotionEvent.ACTION_MOVE, grid.getChildAt(0));
		idle();
		touch(MotionEvent.ACTION_UP, grid.getChildAt(0));
		idle();

		activity.findViewById(R.id.top_back).performClick();
		assertEquals("[上海, 南京]", saved().toString());
		assertEquals("上海", HomeViewManager.cachedCities.get(0).getCity());
		assertEquals(2, HomeViewManager.cachedCities.size());
		assertTrue(activity.isFinishing());
	}

	/** The home screen's pages follow what the manager deleted and moved. */
	@Test
	public void homeScreenFollowsTheManager() throws Exception {
		// offline, so the pages load nothing that could arrive after the test
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Removing every network and the active network info leaves the app offline.
		network.clearAllNetworks();
		network.setActiveNetworkInfo(null);
		// Frame callbacks are paused for the test and resumed in the finally block, so later tests
		// are not affected.
		ShadowChoreographer.setPaused(true);
		try {
			// The screen size is fixed before the weather fragment is built.
			BaseApplication.screenWidth = 480;
			BaseApplication.screenHeight = 800;
			FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
			home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WeatherFragment())
					.commitNow();
			// The home screen has one cached fragment per saved city.
			assertEquals(3, HomeViewManager.cachedFragments.size());
			activity.findViewById(R.id.iv_edit).performClick();
			idle();
			// Child 0 is 南京, so 杭州 (101210101) and 上海 (101020100) remain.
			grid.getChildAt(0).findViewById(R.id.close).performClick();
			activity.findViewById(R.id.top_back).performClick();
			// Polls for up to 50 × 100 ms, five seconds of looper time, until the home screen has
			// dropped to two pages.
			for (int i = 0; i < 50 && HomeViewManager.cachedFragments.size() != 2; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			}
			assertEquals("101210101", HomeViewManager.cachedFragments.get(0).getCityCode());
			assertEquals("101020100", HomeViewManager.cachedFragments.get(1).getCityCode());
			assertEquals(2, HomeViewManager.cachedFragments.size());
		} finally {
			ShadowChoreographer.setPaused(false);
		}
	}

	/** Leaving edit mode already saves what was deleted, before the screen is left. */
	@Test
	public void leavingEditModeSavesTheDeletion() {
		activity.findViewById(R.id.iv_edit).performClick();
		idle();
		grid.getChildAt(0).findViewById(R.id.close).performClick();
		// A second click on the edit button leaves edit mode, and the deletion of 南京 is already in
		// the database without the back button being pressed.
		activity.findViewById(R.id.iv_edit).performClick();
		assertEquals("[杭州, 上海]", saved().toString());
	}
}
