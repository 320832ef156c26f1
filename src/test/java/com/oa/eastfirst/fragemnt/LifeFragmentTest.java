/*
 * Drives the life tab inside a bare FragmentActivity against StubServer and reads results straight
 * from the views: titles come from the strip inside the pager tab, and topics from the current
 * page's list adapter. The online test checks the three column titles, a first page of twenty, a
 * next page of four loaded by selecting the footer, the NewsDao cache, and switching columns by a
 * tab click. The offline test seeds a saved column list and three cached items, turns the default
 * network off and expects exactly those, with no new column request.
 */
package com.oa.eastfirst.fragemnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oa.eastfirst.db.NewsDao;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.DefaultPrefs;
import com.soltetro.R;
import com.soltetro.stub.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The life/news tab: columns and their news from the stand-in server, paging, the news cache. */
@RunWith(RobolectricTestRunner.class)
public class LifeFragmentTest {

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	/**
	 * commitNow runs the transaction synchronously, so the fragment's view exists on return;
	 * loading still needs the looper to be advanced by waitFor.
	 */
	private static FragmentActivity showLifeTab() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LifeFragment()).commitNow();
		return activity;
	}

	/**
	 * Fails through the assertion after 15 s of wall time; each round advances the main looper by
	 * 100 ms so delayed posts and replies delivered on it can run.
	 */
	static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** The topics the current column's list shows (the footer row aside). */
	private static List<String> shownTopics(FragmentActivity activity) {
		List<String> topics = new ArrayList<>();
		ListView list = currentPage(activity).getListView();
		// Before the page has a list or adapter this returns an empty list, so waitFor keeps
		// polling instead of throwing.
		if (list == null || list.getAdapter() == null) return topics;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Null items are skipped, so counts such as 20 and 24 below are news rows only.
			if (item != null) topics.add(((TopNewsInfo) item).getTopic());
		}
		return topics;
	}

	@Test
	public void listsEachColumnFromTheServerPagesOnAndCachesIt() {
		FragmentActivity activity = showLifeTab();
		waitFor("the column tabs", () -> tabTitles(activity).size() == 3);
		assertEquals(Arrays.asList("头条", "社会", "科技"), tabTitles(activity));

		waitFor("the first column's news", () -> shownTopics(activity).size() == 20);
		assertEquals("寒潮南下 多地气温将骤降十度", shownTopics(activity).get(0));
		// Reaching the footer loads the next page: the last four headlines of the column.
		ListView list = currentPage(activity).getListView();
		// Selecting the last adapter position, the footer, triggers the next page; 20 rows plus 4
		// gives the 24 awaited next.
		list.setSelection(list.getAdapter().getCount() - 1);
		waitFor("the next page", () -> shownTopics(activity).size() == 24);
		assertEquals("冷暖空气交汇 雨雪天气将持续三天", shownTopics(activity).get(23));
		// Both pages are stored under the column type, so the cache holds all 24 rows, not only
		// the latest page.
		assertEquals(24, NewsDao.getInstance(activity).getTopNews("toutiao").size());

		// Tapping the next tab shows that column (built beside the first one) with its own news.
		((ViewGroup) ((ViewGroup) activity.findViewById(R.id.pagertab)).getChildAt(0)).getChildAt(1).performClick();
		waitFor("the second column's news", () -> shownTopics(activity).size() == 12);
		assertEquals("社区食堂开张 老人吃饭不再愁", shownTopics(activity).get(0));
	}

	@Test
	public void offlineTheCachedColumnsAndNewsShow() {
		Context context = RuntimeEnvironment.getApplication();
		// A column the server no longer lists, with news kept from an earlier visit.
		DefaultPrefs.putString(context, "http://news-api.example/app/columns",
				"[{\"type\":\"bendi\",\"name\":\"本地\",\"url\":\"http://news-api.example/pjson/refresh?type=bendi\"}]");
		List<TopNewsInfo> cached = new ArrayList<>();
		for (int i = 1; i <= 3; i++) {
			List<Image> images = Arrays.asList(new Image(228, 150, "http://imgmini.news.example/bendi/" + i + ".png"));
			cached.add(new TopNewsInfo("2024-03-20 08:00", 0, images, images, 1, "bendi-" + i, "本地报", "", "本地新闻" + i,
					"bendi", "http://mini.news.example/bendi/bendi-" + i + ".html", 0, 0));
		}
		// Stored under the same type as the saved column, so the offline page can show them.
		NewsDao.getInstance(context).saveTopNews(cached, "bendi", 0);
		// With the default network inactive, the fragment has to take its offline path.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		// Column requests so far; the equality at the end shows the offline tab sent none.
		long columnRequests = StubServer.log.stream().filter(line -> line.contains("/app/columns")).count();

		FragmentActivity activity = showLifeTab();
		waitFor("the cached news", () -> shownTopics(activity).size() == 3);
		assertEquals(Arrays.asList("本地新闻1", "本地新闻2", "本地新闻3"), shownTopics(activity));
		assertEquals(Arrays.asList("本地"), tabTitles(activity));
		assertEquals(columnRequests, StubServer.log.stream().filter(line -> line.contains("/app/columns")).count());
	}

	private static NewsFragment currentPage(FragmentActivity activity) {
		ViewPager pager = activity.findViewById(R.id.viewpager);
		return (NewsFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
	}

	private static List<String> tabTitles(FragmentActivity activity) {
		List<String> titles = new ArrayList<>();
		ViewGroup tab = activity.findViewById(R.id.pagertab);
		// Empty until the tabs are built, which lets waitFor poll.
		if (tab == null || tab.getChildCount() == 0) return titles;
		ViewGroup strip = (ViewGroup) tab.getChildAt(0);
		// Every child of the strip is cast to TextView and read as a title.
		for (int i = 0; i < strip.getChildCount(); i++) titles.add(((TextView) strip.getChildAt(i)).getText().toString());
		return titles;
	}
}
