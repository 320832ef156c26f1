package com.oa.eastfirst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.soltetro.R;
import com.soltetro.stub.StubServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

/** Hourly forecast: the chosen district's hours, charted and listed oldest first. */
@RunWith(RobolectricTestRunner.class)
public class ZhushiyubaoActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	/**
	 * An animation an earlier test left running stays in the animation library's per-thread list
	 * while its frame message is gone; the library then schedules no frames for new animations.
	 */
	@Before
	public void noAnimationsLeftOver() {
		com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
	}

	private static String firstRow(ListView list) {
		View row = list.getAdapter().getView(0, null, list);
		return ((TextView) row.findViewById(R.id.time)).getText() + " " + ((TextView) row.findViewById(R.id.temp)).getText();
	}

	@Test
	public void districtForecastIsChartedAndListed() throws Exception {
		ZhushiyubaoActivity activity = Robolectric.setupActivity(ZhushiyubaoActivity.class);
		QixiangleidaActivityTest.waitFor(() -> activity.cityWeatherList.size() == 24);
		Spinner spinner = activity.findViewById(R.id.spinner);
		ListView list = activity.findViewById(R.id.listView);
		assertEquals("徐家汇", spinner.getSelectedItem());
		assertEquals("2016/05/12 08:00:00 19", firstRow(list));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the curve is drawn segment by segment
		View chart = activity.findViewById(R.id.zhengdian_view);
		Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
		chart.draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		assertEquals(24, drawn.getCirclePaintHistoryCount()); // a dot for each hour
		assertTrue(drawn.getDrawnCircle(1).centerY < drawn.getDrawnCircle(0).centerY); // 20 degrees above 19
		assertEquals("08时", drawn.getDrawnTextEvent(0).text);

		spinner.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("闵行区", spinner.getSelectedItem());
		assertEquals("2016/05/12 08:00:00 17", firstRow(list));
	}
}
