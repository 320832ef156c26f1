/*
 * Hosts the headlines tab in a bare FragmentActivity and waits until its four child pages have
 * loaded from StubServer. It then drives them with clicks and checks the results through views,
 * started intents, the shadow media player and the server log. Pages are found through the child
 * fragment manager by the tag FragmentPagerAdapter gives them, and views inside them by
 * depth-first searches for a type or a text. The video tests share the MediaPlayer held by
 * VideoPlaybackManager, which is released after every test so no player carries over.
 */
package com.oa.eastfirst.fragemnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oa.eastfirst.activity.FullVideoActivity;
import com.oa.eastfirst.activity.ImageActivity;
import com.oa.eastfirst.activity.SingleImageActivity;
import com.oa.eastfirst.entity.QixiangInfo;
import com.oa.eastfirst.pulltorefresh.PullToRefreshListView;
import com.oa.eastfirst.util.VideoPlaybackManager;
import com.soltetro.R;
import com.soltetro.stub.StubServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The headlines tab hosted as MainActivity hosts it, loading its four lists from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QiXiangTouTiaoFragmentTest {

	/**
	 * Set by showTab, which each test calls first.
	 */
	private FragmentActivity host;
	private QiXiangTouTiaoFragment tab;

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	@After
	public void releasePlayer() {
		VideoPlaybackManager.release();
	}

	private void showTab() {
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		tab = new QiXiangTouTiaoFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
		// every page lists the stand-in's entries (3, 3 and 2 rows; the homepage its banner set)
		waitFor(() -> shows(page(0), "晨雾中的城市") && rows(page(1)) == 3 && shows(page(1), "周一预报：北方晴朗干燥")
				&& rows(page(2)) == 3 && shows(page(2), "云的故事") && rows(page(3)) == 2 && shows(page(3), "山间云海"));
	}

	@Test
	public void listsTheItemsPlaysAChosenVideoAndFullScreenReturnsItsPosition() {
		showTab();
		assertTrue(shows(page(0), "今日天气预报：江南迎来降雨"));
		// the homepage shortcut leads to the weather stories; the second one is played
		page(0).findViewById(R.id.to_qixiang_layout).performClick();
		// The shortcut moves the pager to index 2, the stories page.
		assertEquals(2, tab.getViewPager().getCurrentItem());
		QiXiangWuYuFragment stories = (QiXiangWuYuFragment) fragment(2);
		String url = stories.dataList.get(1).getUrl();
		assertTrue(url.startsWith("http://mini.eastday.com/"));
		// Gives the shadow player a 60 s clip with a 200 ms preparation delay for this URL, so it
		// can prepare and play.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 200));
		View row = row(page(2), 1);
		row.findViewById(R.id.play_btn).performClick();
		// 3200 ms covers 200 ms of preparing plus about 3000 ms of playing, which is the position
		// 3000 the full-screen intent must carry.
		idle(3200);
		MediaPlayer player = VideoPlaybackManager.getMediaPlayer();
		assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());
		assertTrue(player.isPlaying());
		assertEquals(View.VISIBLE, row.findViewById(R.id.video).getVisibility());

		// full screen goes on from the inline position and gives back where it stopped
		row.findViewById(R.id.expand).performClick();
		Intent full = shadowOf(host).getNextStartedActivityForResult().intent;
		assertEquals(url, ((QixiangInfo) full.getSerializableExtra("video")).getUrl());
		assertEquals(3000, full.getIntExtra("position", -1));
		ActivityController<FullVideoActivity> screen = Robolectric.buildActivity(FullVideoActivity.class, full).setup();
		// Two more seconds of looper time carry playback past 3000, hence at least 5000 below.
		idle(2000);
		int reached = player.getCurrentPosition();
		assertTrue(reached >= 5000);
		screen.get().findViewById(R.id.shrink).performClick();
		// Pausing after the shrink click is what finishes the screen and sets its result, which is
		// read next.
		screen.pause();
		assertTrue(screen.get().isFinishing());
		Intent result = shadowOf(screen.get()).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
		assertEquals(reached, result.getIntExtra("position", -1));
		// Leaving full screen stops the shared player until the tab takes the result back.
		assertFalse(player.isPlaying());

		// Handing the result back resumes the same player at the position full screen reported,
		// not at the inline one.
		tab.handleActivityResult(result);
		assertTrue(player.isPlaying());
		assertEquals(reached, player.getCurrentPosition());
	}

	@Test
	public void aVideoPlayedToItsEndGivesTheRowBackAndOnlyOneRowPlays() {
		showTab();
		QiXiangWuYuFragment stories = (QiXiangWuYuFragment) fragment(2);
		for (QixiangInfo info : stories.dataList) {
			// 1 s clips with no preparation delay for every story, so any row can play and each
			// ends within the 1500 ms idled later.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(info.getUrl()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		tab.getViewPager().setCurrentItem(2);
		row(page(2), 0).findViewById(R.id.play_btn).performClick();
		idle(100);
		MediaPlayer first = VideoPlaybackManager.getMediaPlayer();
		row(page(2), 1).findViewById(R.id.play_btn).performClick();
		idle(100);
		// Starting the second row ends the first player, so only one row plays at a time.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertEquals(View.GONE, row(page(2), 0).findViewById(R.id.video).getVisibility());
		assertEquals(View.VISIBLE, row(page(2), 1).findViewById(R.id.video).getVisibility());
		// MainActivity hands on every result of request 1, also one without data
		tab.handleActivityResult(null);
		// The null result must leave the playing row alone.
		assertTrue(VideoPlaybackManager.getMediaPlayer().isPlaying());
		// 1500 ms passes the 1000 ms clip, so playback completes; the row hides its video and
		// playingPosition returns to -1.
		idle(1500);
		assertEquals(View.GONE, row(page(2), 1).findViewById(R.id.video).getVisibility());
		assertEquals(-1, stories.playingPosition);
	}

	@Test
	public void picturesOpenAtTheTappedImage() {
		showTab();
		row(page(3), 1).findViewById(R.id.img4).performClick();
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals(ImageActivity.class.getName(), open.getComponent().getClassName());
		// The tapped view is img4 and the position is 3, so the extra is a zero-based image index,
		// which ImageActivity uses as its pager page.
		assertEquals(3, open.getIntExtra("position", -1));
		assertEquals("山间云海", ((QixiangInfo) open.getSerializableExtra("qinfo")).getTitle());
		ImageActivity images = Robolectric.buildActivity(ImageActivity.class, open).setup().get();
		assertEquals(3, ((ViewPager) images.findViewById(R.id.viewpager)).getCurrentItem());

		// The homepage banner opens the single-image screen with the image URL instead of the
		// gallery.
		page(0).findViewById(R.id.banner_img).performClick();
		open = shadowOf(host).getNextStartedActivity();
		assertEquals(SingleImageActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getStringExtra("image_show").endsWith("/wu1.png"));
	}

	@Test
	public void pullingDownReloadsAListInPlace() {
		showTab();
		// Log size before the pull; only the lines after it are searched for the daily list URL.
		int asked = StubServer.log.size();
		PullToRefreshListView daily = find(page(1), PullToRefreshListView.class);
		// setRefreshing(true) starts a refresh as a pull would; waiting until it ends covers the
		// whole reload.
		daily.setRefreshing(true);
		waitFor(() -> !daily.isRefreshing());
		assertTrue(StubServer.log.subList(asked, StubServer.log.size()).toString().contains("/share/qxtt/mryb.json"));
		assertEquals(3, rows(page(1)));
	}

	private Fragment fragment(int index) {
		// FragmentPagerAdapter tags its pages android:switcher:<pager id>:<index>, so index 2 is
		// found by the tag ending in :2 without going through the adapter.
		return tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index);
	}

	private View page(int index) {
		// Null while the page doesn't exist yet, which shows and rows treat as not loaded.
		return fragment(index) == null ? null : fragment(index).getView();
	}

	private static int rows(View page) {
		ListView list = page == null ? null : find(page, ListView.class);
		// -1 while there is no list or adapter, so a wait on a row count keeps polling.
		return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	private static View row(View page, int position) {
		ListView list = find(page, ListView.class);
		assertNotNull(list);
		// Idling lets pending layout run so the row views exist; getChildAt takes positions
		// relative to the first visible row, e.g. position 1 with row 0 first visible is child 1.
		idle(0);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) return (T) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}

	private static boolean shows(View v, String text) {
		if (v == null) return false;
		// Matches only the whole text of a TextView, not a part of it.
		if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return true;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
			}
		}
		return false;
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static void waitFor(BooleanSupplier condition) {
		// A 10 s wall-time limit; every round advances the main looper by 50 ms.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle(50);
		}
	}
}
