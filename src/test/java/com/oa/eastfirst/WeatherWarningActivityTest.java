/*
 * Builds two WeatherDetailInfo alerts and passes the list to WeatherWarningActivity under
 * "alert.data". It then asks the adapter for the second row and checks that row's title, detail,
 * time and icon. The icon is expected to be bg_w_ followed by the alert type, so type "g1" gives
 * R.drawable.bg_w_g1.
 */
package com.oa.eastfirst;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oa.eastfirst.entity.WeatherDetailInfo;
import com.soltetro.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherWarningActivityTest {

	@Test
	public void listsEachWarningWithTheIconOfItsType() {
		ArrayList<WeatherDetailInfo> alerts = new ArrayList<WeatherDetailInfo>();
		// Each entry holds the type, title, time and detail, in the order the setters below read
		// them.
		String[][] data = { { "b2", "暴雨黄色预警", "12-15 08:00", "预计未来6小时降雨量将达50毫米以上" },
				{ "g1", "大风蓝色预警", "12-15 09:30", "阵风可达7级" } };
		for (String[] d : data) {
			WeatherDetailInfo info = new WeatherDetailInfo();
			info.setAlert_type(d[0]);
			info.setAlert_title(d[1]);
			info.setAlert_time(d[2]);
			info.setAlert_info(d[3]);
			alerts.add(info);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeatherWarningActivity.class).putExtra("alert.data", alerts);
		WeatherWarningActivity a = Robolectric.buildActivity(WeatherWarningActivity.class, intent).setup().get();

		ListView list = (ListView) a.findViewById(R.id.listView_warning);
		// Both alerts are listed, one row each.
		assertEquals(2, list.getAdapter().getCount());
		// Asking the adapter for position 1 builds that row directly, with no layout pass on the
		// list.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("大风蓝色预警", ((TextView) row.findViewById(R.id.weather_warning_title)).getText().toString());
		assertEquals("阵风可达7级", ((TextView) row.findViewById(R.id.weather_warning_detail)).getText().toString());
		assertEquals("12-15 09:30", ((TextView) row.findViewById(R.id.tc_update_time)).getText().toString());
		assertEquals(R.drawable.bg_w_g1,
				shadowOf(((ImageView) row.findViewById(R.id.weather_icon)).getDrawable()).getCreatedFromResId());
	}
}
