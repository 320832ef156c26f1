/*
 * Checks that the rainfall ranking sorts stations by numeric amount, largest first, and sorts
 * again when another time window is chosen. Stations go in as a parcelable list argument, and the
 * order is read back by building each adapter row and joining the city names.
 */
package com.oa.eastfirst.fragemnt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.oa.eastfirst.entity.CityWeatherDetailInfo;
import com.soltetro.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rainfall ranking orders stations by amount (numbers, not text), for each time window. */
@RunWith(RobolectricTestRunner.class)
public class RainAmountFragmentTest {

	private static CityWeatherDetailInfo station(String city, String oneHour, String twentyFourHours) {
		CityWeatherDetailInfo info = new CityWeatherDetailInfo();
		info.setCityName(city);
		info.setOneHRain(oneHour);
		// The one-hour value is reused for the 3 and 6 hour windows, so only the 1 h and 24 h
		// orders differ.
		info.setThreeHRain(oneHour);
		info.setSixHRain(oneHour);
		info.setTwentyFourHRain(twentyFourHours);
		return info;
	}

	private static String shownOrder(RainAmountFragment fragment) {
		ListView list = fragment.getView().findViewById(R.id.listView);
		StringBuilder order = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with no convertView builds each row afresh, so rows off screen are read too.
			TextView city = list.getAdapter().getView(i, null, list).findViewById(R.id.city_name);
			order.append(city.getText()).append(' ');
		}
		return order.toString().trim();
	}

	@Test
	public void ranksByAmountLargestFirst() {
		ArrayList<CityWeatherDetailInfo> stations = new ArrayList<>();
		stations.add(station("松江", "3.2", "24.6"));
		stations.add(station("青浦", "12.5", "9.5"));
		stations.add(station("金山", "0.8", "105.3"));
		stations.add(station("闵行", "25.0", "38.2"));
		FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
		RainAmountFragment fragment = new RainAmountFragment();
		Bundle args = new Bundle();
		args.putParcelableArrayList("list", stations);
		fragment.setArguments(args);
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		// Idling lets work the fragment posted at startup run before the list is read.
		shadowOf(Looper.getMainLooper()).idle();

		// By 1 h: 25.0, 12.5, 3.2, 0.8; sorted as text the order would be 3.2, 25.0, 12.5, 0.8.
		assertEquals("闵行 青浦 松江 金山", shownOrder(fragment));
		fragment.getView().findViewById(R.id.condition4).performClick();
		assertEquals("近24小时降雨量", ((TextView) fragment.getView().findViewById(R.id.title)).getText().toString());
		// By 24 h: 105.3, 38.2, 24.6, 9.5; as text, 9.5 would lead and 105.3 come last.
		assertEquals("金山 闵行 松江 青浦", shownOrder(fragment));
	}
}
