/*
 * Builds YujingdituActivity with an area name and three WeatherDetailInfo alerts, two for pd and
 * one for cm, then dismisses the first-run guide popup. It then inspects the tags placed in the
 * mapHolder AbsoluteLayout, taking any child with a right_top_icon badge as a tag. A visible badge
 * is expected on the tag with two alerts, showing the count. Clicking that tag must open a popup
 * listing its alerts. The second test checks how AlertAreaHelper maps place names to area codes.
 */
package com.oa.eastfirst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oa.eastfirst.entity.WeatherDetailInfo;
import com.oa.eastfirst.util.AlertAreaHelper;
import com.soltetro.R;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YujingdituActivityTest {

	/**
	 * The city field takes an area code such as "pd"; the time is fixed, and the info text is the
	 * title followed by a caution phrase.
	 */
	static WeatherDetailInfo alert(String city, String type, String level, String title) {
		WeatherDetailInfo info = new WeatherDetailInfo();
		info.setCityName(city);
		info.setType(type);
		info.setLevel(level);
		info.setAlert_title(title);
		info.setAlert_time("12-15 08:00");
		info.setAlert_info(title + "，请注意防范");
		return info;
	}

	@Test
	public void tagsSitOnTheirDistrictsAndOpenTheirWarnings() {
		ArrayList<WeatherDetailInfo> alerts = new ArrayList<WeatherDetailInfo>();
		alerts.add(alert("pd", "暴雨", "黄色", "浦东暴雨黄色预警"));
		alerts.add(alert("pd", "大风", "蓝色", "浦东大风蓝色预警"));
		alerts.add(alert("cm", "大雾", "橙色", "崇明大雾橙色预警"));
		// The area name comes from AlertAreaHelper for 浦东新区, which the second test shows is "pd".
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), YujingdituActivity.class)
				.putExtra("alert.areaname", AlertAreaHelper.getAreaName("浦东新区")).putExtra("alert.data", alerts);
		YujingdituActivity a = Robolectric.buildActivity(YujingdituActivity.class, intent).setup().get();
		// One second of looper time lets delayed work run, including showing the guide popup.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		// At this point the latest popup must be the first-run guide.
		PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("first-run guide", guide);
		guide.dismiss();

		AbsoluteLayout holder = a.mapHolder;
		View pdTag = null;
		View cmTag = null;
		int tags = 0;
		// Children without a right_top_icon are skipped. A visible badge marks the pd tag, which
		// must read "2" for its two alerts; the last tag with a hidden badge is kept as cmTag.
		for (int i = 0; i < holder.getChildCount(); i++) {
			TextView badge = (TextView) holder.getChildAt(i).findViewById(R.id.right_top_icon);
			if (badge != null) {
				tags++;
				if (badge.getVisibility() == View.VISIBLE) {
					pdTag = holder.getChildAt(i);
					assertEquals("2", badge.getText().toString());
				} else {
					cmTag = holder.getChildAt(i);
				}
			}
		}
		// Three tags must be placed in all.
		assertEquals(3, tags);
		// 浦东 lies south-east of 崇明 on the map
		AbsoluteLayout.LayoutParams pd = (AbsoluteLayout.LayoutParams) pdTag.getLayoutParams();
		AbsoluteLayout.LayoutParams cm = (AbsoluteLayout.LayoutParams) cmTag.getLayoutParams();
		// Larger x and y put pd to the right of and below cm.
		assertTrue(pd.x > cm.x && pd.y > cm.y);
		// The pd icon must be yujing_baoyu_huang, matching its first alert, 暴雨 at 黄色.
		assertEquals(R.drawable.yujing_baoyu_huang,
				shadowOf(((ImageView) pdTag.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());

		pdTag.performClick();
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listview);
		// The popup must list both pd alerts in the order they were added, the second being the 大风
		// warning.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("浦东大风蓝色预警", ((TextView) row.findViewById(R.id.weather_warning_title)).getText().toString());
	}

	@Test
	public void cityNamesMapToTheirAreas() {
		// District names map to area names (浦东新区 to pd, 黄浦区 to sh), city names map to codes, and
		// an unlisted city gives null.
		assertEquals("pd", AlertAreaHelper.getAreaName("浦东新区"));
		assertEquals("sh", AlertAreaHelper.getAreaName("黄浦区"));
		assertEquals("sh", AlertAreaHelper.getAreaCode("上海"));
		assertEquals("nj", AlertAreaHelper.getAreaCode("南京"));
		assertEquals(null, AlertAreaHelper.getAreaCode("北京"));
	}
}
