package com.oa.eastfirst.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/** Pulling the content down past the refresh distance refreshes; after the circle's spin the content slides back and can be pulled again. */
@RunWith(RobolectricTestRunner.class)
public class CircleRefreshLayoutTest {

	@Test
	public void pullRefreshesThenSlidesBackForTheNextPull() {
		ShadowChoreographer.setPaused(true); // animation frames follow the clock
		Activity activity = Robolectric.setupActivity(Activity.class);
		CircleRefreshLayout layout = new CircleRefreshLayout(activity, null);
		View content = new View(activity);
		layout.addView(content, new ViewGroup.LayoutParams(-1, -1));
		activity.setContentView(layout);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the layout out and adds its band
		final int[] refreshes = { 0 };
		layout.setOnRefreshListener(new CircleRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshes[0]++;
			}
		});

		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 0, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 1000, 0));
		assertEquals(1.5f * layout.refreshDistance, content.getTranslationY(), 0.5f); // the longest pull, 120 dp
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 1000, 0));
		assertEquals(1, refreshes[0]);

		run(600); // the circle spins for a second
		assertEquals(layout.refreshDistance, content.getTranslationY(), 0.5f);
		run(1000);
		assertEquals(0, content.getTranslationY(), 0);
		assertEquals(0, layout.animationView.getLayoutParams().height);

		// back at rest, a second pull refreshes again
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 0, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 1000, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 1000, 0));
		assertEquals(2, refreshes[0]);
	}

	private static void run(int millis) {
		for (int i = 0; i < millis; i += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}
}
