/*
 * Opens the rain-map screen and waits for its frames to load from the stub server. It then checks
 * that playback runs once through and rests on the first frame. Last, it checks that tapping an
 * area's marker shows a popup with the area's name.
 */
package com.oa.eastfirst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps2d.model.Marker;
import com.oa.eastfirst.weather.MarkerOverlayManager;
import com.soltetro.R;
import com.soltetro.stub.StubServer;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GroundOverlayActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	@Test
	public void playsTheRainFramesAndShowsAnAreasRainOnTap() throws Exception {
		GroundOverlayActivity a = Robolectric.buildActivity(GroundOverlayActivity.class).setup().get();
		// Allows up to 20 seconds of real time, moving the looper 100 ms per pass and sleeping 50
		// ms so the background download can progress.
		long end = System.currentTimeMillis() + 20000;
		while (!a.stopped && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		assertTrue("frames loaded", a.stopped);
		// 36 frames give a seek bar maximum of 35, the last index.
		assertEquals(36, a.picList.size());
		assertEquals(35, a.seekBar.getMax());
		assertEquals(View.GONE, a.maskView.getVisibility());
		assertTrue(((TextView) a.findViewById(R.id.time)).getText().toString().matches("今天\\d\\d:\\d\\d更新"));

		// the frames play one by one, then rest on the first
		assertTrue(a.playing);
		// Ten seconds of looper time covers the run through; after it the index is back at 0 and
		// playback has stopped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(0, a.currentIndex);
		assertTrue(!a.playing);

		// The marker manager is a private field of the map helper, so it is read by reflection.
		MarkerOverlayManager markers = ReflectionHelpers.getField(a.mapHelper, "overlayDrawer");
		Marker nanjing = markers.getMarker("nj");
		assertNotNull(nanjing);
		markers.onMarkerClick(nanjing);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("南京", ((TextView) popup.getContentView().findViewById(R.id.area_name)).getText().toString());
	}
}
