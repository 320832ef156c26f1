/*
 * Turns touch points into ripple drops and animates them. shoot and emit unproject the screen
 * point at depth 0.8 into world x and y and add a drop to bullets, each limited by its own
 * timestamp. update starts and advances the first five queued drops, removes those that are
 * running and have disappeared, and then does the same for up to seven sparks. Both inner queues
 * return null for an index at or past their size, so the loops in update can ask for more entries
 * than exist.
 */
package com.evtadex.motion;

import com.evtadex.geom.DisappearingDrop;
import com.evtadex.geom.RippleDrop;
import com.evtadex.geom.SmallRippleDrop;
import com.evtadex.input.ScreenMath;
import com.evtadex.renderers.MaskRenderer;

import java.util.LinkedList;

public class Shooter {

	public class EffectQueue {

		public LinkedList<DisappearingDrop> items = new LinkedList<DisappearingDrop>();
		
		public DisappearingDrop get(int index) {

			if (!items.isEmpty() && (items.size() > index)) {
				DisappearingDrop drop = items.get(index);
				return drop;
			} else {
				return null;
			}
		}
		
	}
	
	public class BulletQueue {

		/**
		 * Number of drops started and not yet removed. update raises it when a drop starts and
		 * lowers it when a finished drop is removed.
		 */
		public int count;
		public LinkedList<RippleDrop> items = new LinkedList<RippleDrop>();

		public void enqueue(RippleDrop drop) {
			items.add(drop);
		}
		
		// reads from the outer shooter's bullet queue
		public RippleDrop get(int index) {

			if (!Shooter.this.bullets.items.isEmpty() && (Shooter.this.bullets.items.size() > index)) {
				RippleDrop drop = Shooter.this.bullets.items.get(index);
				return drop;
			} else {
				return null;
			}
		}

	}

	public long lastSpecialTime = 0;
	public long lastShotTime = 0;
	private float speedFactor = 0.6f;

	public BulletQueue bullets = new BulletQueue();
	public EffectQueue sparks = new EffectQueue();
	MaskRenderer renderer;

	public Shooter(MaskRenderer renderer) {
		this.renderer = renderer;
	}

	public void shoot(float x, float y) {
		if (bullets != null) {
			RippleDrop bullet = new RippleDrop();
			bullet.renderer = renderer;

			float screenWidth = renderer.canvasWidth;
			float screenHeight = renderer.canvasHeight;

			float touchZ = 0.8f;

			bullet.x = ScreenMath.toNdc(x, screenWidth);
			bullet.y = ScreenMath.toNdcInverted(y, screenHeight);

			float[] canvasPoint = new float[3];
			canvasPoint[0] = x;
			canvasPoint[1] = y;
			canvasPoint[2] = touchZ;
			// The unprojected coordinates are the position the drop keeps.
			float[] unprojected = ScreenMath.unproject(
							canvasPoint,
							screenWidth,
							screenHeight);
			bullet.x = unprojected[0];
			bullet.y = unprojected[1];

			long now = System.currentTimeMillis();
			// A shot within 100 ms of the last accepted one is ignored. The timestamp advances
			// even when the queue already holds 15 drops, so the full-queue case also restarts the
			// interval.
			if (now - lastShotTime > 100) {
				if (bullets.items.size() < 15) {
					bullets.enqueue(bullet);
				}
				lastShotTime = now;
			}
		}
	}

	public void emit(float x, float y) {
		// Any exception from emitPulse is printed and not passed on to the caller.
		try {
			emitPulse(x, y);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void emitPulse(float x, float y) {
		if (bullets != null) {
			// A SmallRippleDrop goes into the same bullet queue as shots, so it is animated and
			// removed by the same loops in update.
			SmallRippleDrop drop = new SmallRippleDrop();
			drop.renderer = renderer;

			float touchZ = 0.8f;
			float[] canvasPoint = new float[3];
			canvasPoint[0] = x;
			canvasPoint[1] = y;
			canvasPoint[2] = touchZ;
			float[] unprojected = ScreenMath.unproject(
							canvasPoint,
							renderer.canvasWidth,
							renderer.canvasHeight);
			drop.x = unprojected[0];
			drop.y = unprojected[1];

			long now = System.currentTimeMillis();
			// Pulses need a 200 ms gap and, unlike shoot, have no queue-size cap.
			if (now - lastSpecialTime > 200) {
				bullets.enqueue(drop);
				lastSpecialTime = now;
			}
		}
	}

	public void update() {

		// Only the first five queue entries are looked at, so later drops wait until earlier ones
		// are removed.
		int maxBullets = 5;
		for (int i = 0; i < maxBullets; i++) {
			RippleDrop drop = bullets.get(i);
			if (drop != null) {
				if (!drop.running) {
					if (bullets.count < maxBullets) {

						// emit

						drop.running = true;
						drop.update();
						bullets.count++;
					}
				} else {
					drop.update();
				}
			}
		}

		// cleanup
		for (int i = maxBullets - 1; i >= 0; i--) {
			RippleDrop drop = bullets.get(i);
			if (drop != null) {
				if (drop.running && drop.disappeared) {
					bullets.items.remove(i);
					bullets.count--;
				}
			}
		}
		
		// update sparks
		
		int maxSparks = 7;
		for (int i = 0; i < maxSparks; i++) {
			DisappearingDrop drop = sparks.get(i);
			if (drop != null) {
				drop.update();
			}
		}
		
		// Also walks backwards for the same reason. A spark is removed as soon as it has
		// disappeared, with no running check.
		for (int i = maxSparks - 1; i >= 0; i--) {
			DisappearingDrop drop = sparks.get(i);
			if (drop != null) {
				if (drop.disappeared) {
					sparks.items.remove(i);
				}
			}
		}
	}
}
