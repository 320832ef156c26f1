/*
 * Drives the two frame-loop screens, QixiangleidaActivity and QixiangWeixingActivity, against
 * StubServer, with a new temporary JiangyuPicCache directory for each test. Each bitmap shown is
 * compared with the image files in StubServer's data directory. waitFor pumps the main looper and
 * sleeps until a condition holds, because frames arrive from other threads. frame() picks the
 * expected image by sorted file name, so index n is the n-th name in alphabetical order. The tests
 * read the activity fields finished, totalCount and playing directly, and the last test calls
 * onGetJiangYu(null) to reach the two failure layouts.
 */
package com.oa.eastfirst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oa.eastfirst.weather.JiangyuPicCache;
import com.soltetro.R;
import com.soltetro.stub.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The radar and satellite loops: frames listed by the stand-in are downloaded, then played in order. */
@RunWith(RobolectricTestRunner.class)
public class QixiangleidaActivityTest {

	@BeforeClass
	public static void server() {
		// Started once for the class; every test here loads its frame list from it.
		StubServer.start();
	}

	@Before
	public void freshCache() throws Exception {
		// A new temporary directory before each test means no test finds frames already saved by
		// another.
		JiangyuPicCache.CACHE_DIR = Files.createTempDirectory("frames").toString();
	}

	/**
	 * Polls up to 100 times, each pass advancing the main looper's clock by 100 ms and sleeping
	 * 100 ms of real time so background threads move on, which caps the wait near 10 seconds. The
	 * final assertTrue fails the test if the condition never held. Other test classes reuse this
	 * helper.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		assertTrue(done.getAsBoolean());
	}

	static Bitmap frame(String kind, int index) {
		// File.list gives no defined order, so the names are sorted to line up with the seek bar
		// positions the test compares them against.
		String[] names = new File(StubServer.dataDir(), "professional/" + kind).list();
		Arrays.sort(names);
		return BitmapFactory.decodeFile(new File(StubServer.dataDir(), "professional/" + kind + "/" + names[index]).getPath());
	}

	static Bitmap shown(ImageView view) {
		// The cast fails if the view holds any drawable other than a BitmapDrawable.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void radarFramesPlayInOrderThenStop() throws Exception {
		QixiangleidaActivity activity = Robolectric.setupActivity(QixiangleidaActivity.class);
		assertEquals("气象雷达(浦东)", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		waitFor(() -> activity.finished);
		assertEquals(6, activity.totalCount);
		SeekBar seekBar = activity.findViewById(R.id.seekBar1);
		ImageView gestureView = activity.findViewById(R.id.gestureView);
		// Six frames give seek positions 0 to 5.
		assertEquals(5, seekBar.getMax());

		// one frame per tick, from the second to the last, then back to the first and stopped
		Thread.sleep(500); // downloads finishing at the same moment may restart the first tick
		StringBuilder order = new StringBuilder();
		// Records each new progress value as it changes. The loop ends once playback stops after
		// at least one change, or after 50 ticks of 100 ms. Starting from 0, the expected "123450"
		// is frames 1 to 5 in turn, then back to 0.
		int last = seekBar.getProgress();
		for (int step = 0; step < 50 && (order.length() == 0 || activity.playing); step++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (seekBar.getProgress() != last) {
				last = seekBar.getProgress();
				order.append(last);
				assertTrue("frame " + last, shown(gestureView).sameAs(frame("radar", last)));
			}
		}
		assertEquals("123450", order.toString());
		assertFalse(activity.playing);
		// Once stopped, the play button must show the play icon again.
		assertEquals(R.drawable.biz_video_play, shadowOf(((ImageView) activity.findViewById(R.id.play_btn)).getDrawable()).getCreatedFromResId());

		// dragging the seek bar shows that frame; the play button starts the loop again
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 3, true);
		// The listener was called as a user drag to position 3, so the view must show the frame at
		// sorted index 3.
		assertTrue(shown(gestureView).sameAs(frame("radar", 3)));
		activity.findViewById(R.id.play_btn).performClick();
		// After play, 500 ms of looper time must advance one frame, from 3 to 4.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(shown(gestureView).sameAs(frame("radar", 4)));
	}

	@Test
	public void satelliteLoopShowsSatelliteFrames() throws Exception {
		QixiangWeixingActivity activity = Robolectric.setupActivity(QixiangWeixingActivity.class);
		assertEquals("卫星云图", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		SeekBar seekBar = activity.findViewById(R.id.seekBar1);
		// Also waits for progress 1, so the comparison is made against a frame past the first.
		waitFor(() -> activity.finished && seekBar.getProgress() == 1);
		assertTrue(shown((ImageView) activity.findViewById(R.id.gestureView)).sameAs(frame("satellite", 1)));
	}

	@Test
	public void aFailedFrameListShowsTheRetryNoticeAndOfflineTheNoNetworkOne() {
		QixiangleidaActivity activity = Robolectric.setupActivity(QixiangleidaActivity.class);
		// With the default connected network, a null result must show the retry layout
		// ll_fail_laoding.
		activity.onGetJiangYu(null); // online, the frame list request failed
		assertTrue(activity.findViewById(R.id.ll_fail_laoding).isShown());
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile and wifi are both marked disconnected, so the same null result must now show
		// ll_not_network instead.
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, false, NetworkInfo.State.DISCONNECTED));
		}
		activity.onGetJiangYu(null); // what the frame list request delivers when it fails
		assertTrue(activity.findViewById(R.id.ll_not_network).isShown());
	}
}
