/*
 * Opens AirConditionActivity with 30 hourly readings and an index string, then checks the index,
 * band label, tip, badge drawable and pollutant tab switch. The second test walks the edges of the
 * tip bands.
 */
package com.oa.eastfirst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.oa.eastfirst.entity.AQIInfo;
import com.soltetro.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AirConditionActivityTest {

	/**
	 * Readings run aqi 40, 45 and so on up to 185, and pm2.5 from 20 to 49. Hours follow i % 24,
	 * so entries 24 to 29 repeat hours 0 to 5, while the screen keeps a 24-entry list.
	 */
	static AirConditionActivity open(String aqi) {
		ArrayList<AQIInfo> hours = new ArrayList<AQIInfo>();
		for (int i = 0; i < 30; i++) {
			AQIInfo info = new AQIInfo();
			info.setAqi("" + (40 + 5 * i));
			info.setPm2_5("" + (20 + i));
			info.setO3("30");
			info.setPm10("60");
			info.setN2("25");
			info.setTime(String.format("2026/12/15-%02d", i % 24));
			hours.add(info);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AirConditionActivity.class);
		intent.putExtra("aqi.data", hours);
		intent.putExtra("update_time", "08:00");
		intent.putExtra("aqi", aqi);
		intent.putExtra("aqi_info", "轻度污染");
		return Robolectric.buildActivity(AirConditionActivity.class, intent).setup().get();
	}

	static String text(AirConditionActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheIndexWithItsBandAndSwitchesPollutantTabs() {
		// 120 falls in the third band, so the screen shows the third tip and the btn_aqi3 badge.
		AirConditionActivity a = open("120");
		assertEquals("120", text(a, R.id.tv_air_index));
		assertEquals("轻度污染", text(a, R.id.tv_air_level));
		assertEquals("今天08:00更新", text(a, R.id.tv_update_time));
		assertEquals(a.getString(R.string.aqi_tip3), text(a, R.id.tv_aqi_tip));
		assertEquals(R.drawable.btn_aqi3, shadowOf(a.findViewById(R.id.tv_air_level).getBackground()).getCreatedFromResId());
		assertEquals(24, a.aqiList.size());
		assertEquals("PM2.5", text(a, R.id.pm25_btn));

		a.findViewById(R.id.pm25_btn).performClick();
		assertTrue(a.findViewById(R.id.pm25_btn).isSelected());
		assertFalse(a.findViewById(R.id.aqi_btn).isSelected());
	}

	@Test
	public void bandEdgesPickTheirTipsAndOtherTextLeavesTheTip() {
		// Each pair sits on a band edge: 50 and 51 pick tip1 and tip2, and 300 and 301 pick tip5
		// and tip6.
		String[][] cases = { { "50", "aqi_tip1" }, { "51", "aqi_tip2" }, { "300", "aqi_tip5" }, { "301", "aqi_tip6" } };
		for (String[] c : cases) {
			AirConditionActivity a = open(c[0]);
			int tip = a.getResources().getIdentifier(c[1], "string", a.getPackageName());
			assertEquals(c[0], a.getString(tip), text(a, R.id.tv_aqi_tip));
		}
		// A non-numeric index such as -- leaves the tip empty.
		assertEquals("", text(open("--"), R.id.tv_aqi_tip));
	}
}
