/*
 * Checks locating the device's city from the city-search screen. Before each test, inYiwu grants
 * location permission, enables GPS and makes the geocoder answer with a Zhejiang / Jinhua / Yiwu
 * address. moveHere then delivers the GPS fix that lets a pending locate finish. Each test starts
 * locating first (by permission answer or grid tap) and calls moveHere afterwards. Because the
 * work is asynchronous, results are awaited through prefs, toasts, the server log or page text
 * instead of being read at once.
 */
package com.oa.eastfirst.location;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.oa.eastfirst.activity.AccountTests.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.amap.api.location.a_2;
import com.oa.eastfirst.MainActivity;
import com.oa.eastfirst.db.CityManageDao;
import com.oa.eastfirst.fragemnt.WeatherDetailFragment;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.view.HomeViewManager;
import com.oa.solteTro.weathersearch.CityInfo;
import com.oa.solteTro.weathersearch.SearchWeatherActivity;
import com.soltetro.R;
import com.soltetro.stub.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CityLocatorTest {
	/**
	 * Set in inYiwu before every test and also used by the first test's permission calls.
	 */
	private Application app;
	/**
	 * Kept so that moveHere can push fixes through the same manager whose GPS provider inYiwu
	 * enabled.
	 */
	private LocationManager locations;

	@BeforeClass
	public static void server() {
		// Runs once for the class, so every test's weather and city-tag requests reach the same
		// server and its log.
		StubServer.start();
	}

	/** The device stands in Yiwu: GPS on, Geocoder answering with its address. */
	@Before
	public void inYiwu() {
		// Resets the static city list so each test starts with no cities; the first test expects
		// exactly one afterwards.
		HomeViewManager.cachedCities = new ArrayList<CityInfo>();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		locations = (LocationManager) app.getSystemService(LocationManager.class);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Address address = new Address(Locale.CHINA);
		address.setAdminArea("浙江省");
		address.setLocality("金华市");
		address.setSubLocality("义乌市");
		// The geocoder returns this address whatever coordinates are asked, so the place name
		// comes from here, not from the fix.
		shadowOf(a_2.geocoder(app)).setFromLocation(Collections.singletonList(address));
	}

	private void moveHere() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(29.31);
		fix.setLongitude(120.07);
		fix.setTime(System.currentTimeMillis());
		// Gives the fix both a wall-clock time and an elapsed-realtime time taken now.
		fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
		shadowOf(locations).simulateLocation(fix);
	}


	/** The first run's locate, once allowed, saves the located place as city 1 and opens the main screen. */
	@Test
	public void firstRunLocateAddsTheCityAndOpensTheMainScreen() throws Exception {
		String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
		// Denied first, so the screen has to ask and then wait for the answer before locating.
		shadowOf(app).denyPermissions(location);
		Intent start = new Intent(app, SearchWeatherActivity.class).putExtra("locating", true);
		SearchWeatherActivity activity = Robolectric.buildActivity(SearchWeatherActivity.class, start).setup().get();
		// locating waits for the user's answer to the location permission
		ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
		assertArrayEquals(location, asked.requestedPermissions);
		shadowOf(app).grantPermissions(location);
		// new int[2] holds two zeros, and zero is PackageManager.PERMISSION_GRANTED, so both
		// permissions read as granted.
		activity.onRequestPermissionsResult(asked.requestCode, location, new int[2]);
		moveHere();
		// The address gives 义乌市, but the stored name is 义乌, without the trailing 市.
		waitFor(() -> DefaultPrefs.getString(app, "location_citys", "").equals("义乌"));

		List<CityInfo> saved = new CityManageDao(app).queryAllCities();
		assertEquals(1, saved.size());
		assertEquals("101210904", saved.get(0).getCode());
		// The located city is stored with index 1.
		assertEquals(1, saved.get(0).getIndex());
		assertEquals(1, HomeViewManager.cachedCities.size());
		Intent told = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("android.update.home.weather", told.getAction());
		// The first broadcast tells the home screen about the located city through the loc extra.
		assertEquals(1, told.getIntExtra("loc", 0));

		// The main screen starts only after a delay that fits within these 1600 ms of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// The tag upload with the city code arrives on its own thread, so the server log is
		// polled.
		waitFor(() -> StubServer.log.stream().anyMatch(l -> l.contains("/getCitys/tag") && l.contains("101210904")));
	}

	/** Locating from the grid when the place is already saved only says so. */
	@Test
	public void locatingASavedCityOnlySaysSo() throws Exception {
		CityInfo yiwu = new CityInfo("义乌", "101210904", "金华", "浙江");
		// Saved before the screen opens, so the located place is already in the database.
		new CityManageDao(app).saveCity(yiwu);
		SearchWeatherActivity activity = Robolectric.buildActivity(SearchWeatherActivity.class).setup().get();
		((GridView) activity.findViewById(R.id.city_gridview)).performItemClick(null, 0, 0);
		moveHere();
		waitFor(() -> activity.getString(R.string.location_exist).equals(ShadowToast.getTextOfLatestToast()));
		// The toast is all that happens: no second row and no finish.
		assertEquals(1, new CityManageDao(app).queryAllCities().size());
		assertTrue(!activity.isFinishing());
	}

	/**
	 * A city picked by hand, then 定位 from the weather tab's add button: the located city's page
	 * shows, and the page that left the screen, locating for its rain map, does not stop the app.
	 */
	@Test
	public void locatingFromTheWeatherTabShowsThePlacesPage() throws Exception {
		// With the choreographer paused, weather-effect frames advance only when idleFor moves the
		// clock.
		ShadowChoreographer.setPaused(true); // the weather effects' frames follow the clock
		SearchWeatherActivity first = Robolectric.buildActivity(SearchWeatherActivity.class).setup().get();
		((GridView) first.findViewById(R.id.city_gridview)).performItemClick(null, 2, 0);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The left button opens the add screen; it is built from the intent the main screen
		// started.
		main.findViewById(R.id.iv_left).performClick();
		SearchWeatherActivity add = Robolectric.buildActivity(SearchWeatherActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		((GridView) add.findViewById(R.id.city_gridview)).performItemClick(null, 0, 0);
		moveHere();
		// the located-city update rebuilds the pages; the replies reach pages that left the screen
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(50);
		}
		// the rebuilt pager starts on the first city; the located one is next
		((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
		// Index 1 in the cached fragments matches pager item 1, the located city.
		WeatherDetailFragment yiwu = HomeViewManager.cachedFragments.get(1);
		assertEquals("101210904", yiwu.getCityCode());
		// Polls up to 50 times until the temperature view has text, because the page's weather
		// reply comes in asynchronously.
		for (int i = 0; i < 50 && ((TextView) yiwu.getView().findViewById(R.id.tv_temperature)).length() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(50);
		}
		assertTrue(yiwu.getView().isShown());
		assertTrue(((TextView) yiwu.getView().findViewById(R.id.tv_temperature)).getText().toString().endsWith("°"));
		assertTrue(add.isFinishing() && !main.isFinishing());
		ShadowChoreographer.setPaused(false);
	}
}
