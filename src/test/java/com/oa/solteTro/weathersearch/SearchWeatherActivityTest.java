/*
 * Checks the city-search screen. Typed text lists matching cities, and a chosen city is saved,
 * added to the home screen's cache and broadcast, after which the screen finishes. The list must
 * end on the latest text even if an earlier search returns late. Picks from the hot-city grid are
 * refused with a toast for a saved city, for a tenth city and for no network. Before each test the
 * static cached-city list is reset, so each test starts empty.
 */
package com.oa.solteTro.weathersearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.oa.eastfirst.activity.AccountTests.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.oa.eastfirst.db.CityManageDao;
import com.oa.eastfirst.view.HomeViewManager;
import com.soltetro.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchWeatherActivityTest {
	/**
	 * The application context, shared by the database and the system-service calls.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void noCities() {
		// The cached-city list is static, so without this reset, cities from one test would carry
		// into the next.
		HomeViewManager.cachedCities = new ArrayList<CityInfo>();
	}


	/**
	 * Collects each adapter row's city name in order, for comparing the search results.
	 */
	static List<String> labels(ListAdapter adapter) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) out.add(((CityInfo) adapter.getItem(i)).getCity());
		return out;
	}

	private SearchWeatherActivity openSearch() {
		SearchWeatherActivity activity = Robolectric.buildActivity(SearchWeatherActivity.class).setup().get();
		// The search control switches the screen to the text input and the result list.
		activity.findViewById(R.id.search).performClick();
		return activity;
	}

	/** Typing part of a name lists the matching cities; choosing one saves it and tells the home screen. */
	@Test
	public void typedSearchAddsTheChosenCity() throws Exception {
		SearchWeatherActivity activity = openSearch();
		activity.searchInput.setText("金华市");
		final ListView list = (ListView) activity.findViewById(R.id.listView);
		// Results come in from a background search, so the test waits for the list to fill.
		waitFor(() -> list.getAdapter().getCount() > 0);
		List<String> found = labels(list.getAdapter());
		// Searching 金华市 must yield exactly 金华 and 义乌; the failure message prints the whole list.
		assertTrue(found.toString(), found.contains("金华") && found.contains("义乌") && found.size() == 2);

		// The row is found by name, because the order of results is not fixed.
		list.performItemClick(null, found.indexOf("义乌"), 0);

		CityInfo saved = new CityManageDao(app).queryAllCities().get(0);
		assertEquals("101210904", saved.getCode());
		// The chosen city 义乌 is stored under its parent city 金华.
		assertEquals("金华", saved.getRealCity());
		assertEquals(1, HomeViewManager.cachedCities.size());
		Intent told = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("android.update.home.weather", told.getAction());
		assertEquals("101210904", told.getStringExtra("code"));
		// A typed search adds the city at index 0 in the broadcast.
		assertEquals(0, told.getIntExtra("index", -1));
		assertTrue(activity.isFinishing());
	}

	/** The list ends on the latest text even when it changes while a search runs. */
	@Test
	public void searchFollowsTheLatestText() throws Exception {
		SearchWeatherActivity activity = openSearch();
		activity.searchInput.setText("江");
		// Changed at once, while the search for 江 may still be running.
		activity.searchInput.setText("江宁");
		final ListView list = (ListView) activity.findViewById(R.id.listView);
		waitFor(() -> labels(list.getAdapter()).equals(java.util.Arrays.asList("江宁")));
		// After the match, waits 200 ms and drains the looper again, so a late result for 江 could
		// still arrive; the list must stay 江宁.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[江宁]", labels(list.getAdapter()).toString());
	}

	/** A city already saved, a tenth city, or no network: nothing is added and a toast says why. */
	@Test
	public void addRefusesDuplicatesTheTenthCityAndNoNetwork() {
		CityManageDao dao = new CityManageDao(app);
		// Saved before the screen opens, so picking 南京 hits the duplicate check.
		dao.saveCity(new CityInfo("南京", "101190101", "南京", "江苏"));
		SearchWeatherActivity activity = Robolectric.buildActivity(SearchWeatherActivity.class).setup().get();
		GridView hot = (GridView) activity.findViewById(R.id.city_gridview);
		// Grid positions 10 and 11 hold 南京 and a second city that is not saved.
		int nanjing = 10, suzhou = 11;
		assertEquals("南京", ((CityInfo) hot.getAdapter().getItem(nanjing)).getCity());

		hot.performItemClick(null, nanjing, 0);
		assertEquals(activity.getString(R.string.tip_city_exist), ShadowToast.getTextOfLatestToast());

		// Nine cached cities, so the second city would be the tenth.
		for (int i = 0; i < 9; i++) HomeViewManager.cachedCities.add(new CityInfo("城" + i, "10100000" + i));
		hot.performItemClick(null, suzhou, 0);
		assertEquals(activity.getString(R.string.city_count_exceed), ShadowToast.getTextOfLatestToast());

		HomeViewManager.cachedCities.clear();
		// A null active network reads as no connection, and the cache was just emptied, so only
		// the network check refuses.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		hot.performItemClick(null, suzhou, 0);
		assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());

		// All three picks were refused: only 南京 is in the database and the screen stays open.
		assertEquals(1, dao.queryAllCities().size());
		assertTrue(!activity.isFinishing());
	}
}
