/*
 * Checks that a tap on WaterButton only starts a ripple, and that the click arrives from draw once
 * the circle covers the whole button. The touch lands at (30,10) on a 100 by 40 button. The
 * farthest corner, (100,40), is sqrt(70² + 30²) ≈ 76.2 away, so the click comes on the first draw
 * after the radius reaches 92.
 */
package com.oa.eastfirst.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tap on the button ripples first: the click comes once the circle has covered the button. */
@RunWith(RobolectricTestRunner.class)
public class WaterButtonTest {

	@Test
	public void clickWaitsForTheRipple() {
		WaterButton button = new WaterButton(RuntimeEnvironment.getApplication());
		// Layout gives the button the 100 by 40 bounds that the ripple radius is measured against.
		button.layout(0, 0, 100, 40);
		final int[] clicks = { 0 };
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clicks[0]++;
			}
		});
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 10, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 30, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// Up and a drained looper are not enough: the click waits for drawing.
		assertEquals(0, clicks[0]);

		// radii 1, 2, 6, 15, 31, 56, 92: the frame after 92 passes the far corner (76.2) clicks
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888));
		// Seven draws take the radius to 92 without clicking yet.
		for (int frame = 0; frame < 7; frame++) {
			button.draw(canvas);
		}
		assertEquals(0, clicks[0]);
		// The eighth draw finds the circle past the far corner and calls the listener once.
		button.draw(canvas);
		assertEquals(1, clicks[0]);
	}
}
