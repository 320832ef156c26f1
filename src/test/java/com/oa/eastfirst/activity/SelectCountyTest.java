/*
 * Opens SelectCounty with province and city extras and checks what follows. The choice must be
 * saved in the SelectProvince preferences and the activity must finish. A weather fetch from
 * StubServer must then be reported by toast, fill WeatherCardView.weatherInfos and send a
 * broadcast. A later SelectProvince instance must show the saved choice. waitFor, taken from
 * AccountTests, polls because the fetch completes asynchronously.
 */
package com.oa.eastfirst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.oa.eastfirst.activity.AccountTests.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import com.oa.eastfirst.view.WeatherCardView;
import com.soltetro.R;
import com.soltetro.stub.StubServer;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectCountyTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void server() {
		StubServer.start();
	}


	/**
	 * Passes the names under SelectProvince's extra keys; setup drives the activity through
	 * create, start and resume before returning it.
	 */
	private SelectCounty pick(String province, String city) {
		Intent intent = new Intent(app, SelectCounty.class).putExtra(SelectProvince.PROVINCE_NAME, province)
				.putExtra(SelectProvince.CITY_NAME, city);
		return Robolectric.buildActivity(SelectCounty.class, intent).setup().get();
	}

	/**
	 * The picker opens; a city with no counties is saved as the choice, its weather is fetched and
	 * published, and the province screen shows the saved choice.
	 */
	@Test
	public void pickerSavesTheChoiceAndFetchesItsWeather() throws Exception {
		SelectCounty county = pick("江苏", "南京");
		SharedPreferences prefs = app.getSharedPreferences(SelectProvince.PREFS_NAME, 0);
		assertEquals("江苏", prefs.getString(SelectProvince.KEY_PROVINCE_NAME, null));
		assertEquals("南京", prefs.getString(SelectProvince.KEY_CITY_NAME, null));
		// 南京 is taken as a city with no counties, so the activity must save it and already be
		// finishing.
		assertTrue(county.isFinishing());
		// Waits for the success toast before reading weatherInfos.
		waitFor(() -> app.getString(R.string.weather_update_success_message).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("南京", WeatherCardView.weatherInfos.get(0).city);
		assertEquals("24~31", WeatherCardView.weatherInfos.get(0).temperature);
		assertEquals(3, WeatherCardView.weatherInfos.size());
		// The first recorded broadcast must carry the com.dftt.WEATHER action.
		assertEquals("com.dftt.WEATHER", shadowOf(app).getBroadcastIntents().get(0).getAction());

		SelectProvince province = Robolectric.buildActivity(SelectProvince.class).setup().get();
		// The province label carries a trailing hyphen, "江苏-", and the province list is expected
		// to be empty.
		assertEquals("江苏-", ((TextView) province.findViewById(R.id.province_name)).getText().toString());
		assertEquals("南京", ((TextView) province.findViewById(R.id.city_name)).getText().toString());
		assertEquals(0, ((ListView) province.findViewById(R.id.provice_list)).getAdapter().getCount());
	}

	/** A city the weather service does not know reports the failure. */
	@Test
	public void unknownCityReportsTheFailure() throws Exception {
		// Only the failure toast is checked for a city the service does not know.
		pick("江苏", "无此城");
		waitFor(() -> app.getString(R.string.weather_update_fail_message).equals(ShadowToast.getTextOfLatestToast()));
	}
}
