/*
 * Opens QixiangshikuangActivity against StubServer and waits until its pager adapter holds four
 * pages. It then checks the first row of a page's list by asking the list adapter to build row 0
 * directly. Clicking the layout3 and layout4 tabs must move the ViewPager to pages 2 and 3, each
 * with its own value column.
 */
package com.oa.eastfirst.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.soltetro.R;
import com.soltetro.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Observations: the four rankings of qxsk.json, one page each, chosen by the tabs. */
@RunWith(RobolectricTestRunner.class)
public class QixiangshikuangActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	private static String firstRow(QixiangshikuangActivity activity, int page, int valueId) {
		// Reaches the page through the activity's fragmentList field; the fragment's view must
		// already exist, which is why the test idles the looper first.
		ListView list = activity.fragmentList.get(page).getView().findViewById(R.id.listView);
		android.view.View row = list.getAdapter().getView(0, null, list);
		// Joins the city name and the chosen value column with a space, e.g. "嘉定 33.1".
		return ((TextView) row.findViewById(R.id.city_name)).getText() + " " + ((TextView) row.findViewById(valueId)).getText();
	}

	@Test
	public void rankingsShowTheObservations() throws Exception {
		QixiangshikuangActivity activity = Robolectric.setupActivity(QixiangshikuangActivity.class);
		// Reuses the polling helper from QixiangleidaActivityTest; the four pages exist only after
		// the data has arrived.
		QixiangleidaActivityTest.waitFor(() -> activity.pagerAdapter.getCount() == 4);
		// Idling lets the fragments create their views before firstRow reads them.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("嘉定 33.1", firstRow(activity, 0, R.id.temp));

		ViewPager pager = activity.findViewById(R.id.viewpager);
		activity.findViewById(R.id.layout3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, pager.getCurrentItem());
		assertEquals("洋山港 东南风7级", firstRow(activity, 2, R.id.temp));

		activity.findViewById(R.id.layout4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The last page shows its value in rainamount_1 rather than temp.
		assertEquals("闵行 25.0", firstRow(activity, 3, R.id.rainamount_1));
	}
}
