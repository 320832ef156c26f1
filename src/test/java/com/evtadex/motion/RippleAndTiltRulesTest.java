/*
 * Robolectric tests of the rules the motion code keeps on top of a mask renderer. The renderer is
 * sized 1080 by 1920 before each test. A Shooter throttles shots, caps its queue and starts five
 * ripple drops at once. A tap ripple reaches its full spread interval even after a small drop has
 * run one step. A MoveController returns an angle and sweeps its point out and back only when the
 * tilt it is fed is large enough.
 */
package com.evtadex.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evtadex.core.RendererFactory;
import com.evtadex.geom.Point3;
import com.evtadex.geom.RippleDrop;
import com.evtadex.geom.SmallRippleDrop;
import com.evtadex.geom.Vec3;
import com.evtadex.main.GameSurfaceView;
import com.evtadex.renderers.MaskRenderer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules under the mask renderer: the ripple queue, each ripple's spread, and when a tilt sweeps the mask. */
@RunWith(RobolectricTestRunner.class)
public class RippleAndTiltRulesTest {

	MaskRenderer renderer;

	@Before
	public void surface() {
		RendererFactory.setProject(null);
		// The renderer gets its surface created and then sized, in that order, so that code
		// reading its size, such as initBounds below, sees 1080 by 1920.
		renderer = new MaskRenderer(new GameSurfaceView(RuntimeEnvironment.getApplication()));
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 1080, 1920);
	}

	@Test
	public void shotsAreThrottledCappedAndFiveRunAtOnce() {
		Shooter shooter = new Shooter(renderer);
		shooter.shoot(10, 10);
		shooter.shoot(20, 20); // within 100 ms of the first
		assertEquals(1, shooter.bullets.items.size());
		// Each pass moves the last shot time back by 150 ms, so the throttle lets it through. That
		// is 21 accepted shots in all, yet the queue keeps only 15, which is its cap.
		for (int i = 0; i < 20; i++) {
			shooter.lastShotTime -= 150; // as if 150 ms had passed
			shooter.shoot(10 * i, 10 * i);
		}
		assertEquals(15, shooter.bullets.items.size());
		// One update starts the queued drops, and exactly five of the fifteen may be running after
		// it.
		shooter.update();
		int running = 0;
		for (RippleDrop drop : shooter.bullets.items) {
			running += drop.running ? 1 : 0;
		}
		assertEquals(5, running);
	}

	@Test
	public void aTapRippleAfterADragStillSpreadsFully() {
		// A small drop takes one step first, as during a drag, before the tap ripple starts from
		// scratch.
		SmallRippleDrop pulse = new SmallRippleDrop();
		pulse.running = true;
		pulse.update();
		RippleDrop tap = new RippleDrop();
		tap.running = true;
		// The loop is capped at 200 updates, so the test ends even if the drop never disappears.
		for (int i = 0; i < 200 && !tap.disappeared; i++) {
			tap.update();
		}
		assertEquals(2.0f, tap.currSpreadInterval, 1e-5);
	}

	/**
	 * Only x is set; the other coordinates stay as the constructor leaves them.
	 */
	private static Point3 tilt(float x) {
		Point3 p = new Point3();
		p.x = x;
		return p;
	}

	/** Two readings a second apart (the first starts the recording), x moving by the given amount each. */
	private float sweepAngle(MoveController controller, float x) {
		// The first reading only starts the recording, so its returned angle is ignored.
		controller.computeMoveAngle(new Vec3(), tilt(x), tilt(0));
		controller.trajectory.startTime -= 1100; // a second later
		return controller.computeMoveAngle(new Vec3(), tilt(x), tilt(0));
	}

	@Test
	public void onlyATiltBeyondTheThresholdSweepsTheMask() {
		MoveController small = new MoveController();
		small.initBounds(renderer);
		// Float.MAX_VALUE is the controller's answer for no sweep.
		assertEquals(Float.MAX_VALUE, sweepAngle(small, 1f), 0); // 1.0 stays under the 1.8 threshold

		MoveController large = new MoveController();
		large.initBounds(renderer);
		// The resting x is taken before the sweep, so the return can be checked against it.
		float centerX = large.currentPoint.x;
		assertNotEquals(Float.MAX_VALUE, sweepAngle(large, 2f), 0);
		// 200 ms of main-looper time puts the check in the middle of the sweep.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(Math.abs(large.currentPoint.x - centerX) > 1e-4); // sweeping
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(centerX, large.currentPoint.x, 1e-4); // and back
	}
}
