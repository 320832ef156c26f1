/*
 * Moves an ellipse's rotation from one value to another by a fixed step per update call, with the
 * step sized for 40 calls per second. start must run before update or isFinished, because both
 * read target.
 */
package com.evtadex.motion;

import com.evtadex.effects.EllipseGeometry;

public class Tweener {
	public float from;
	public float to;
	public float step;
	long duration;
	EllipseGeometry target;
	float current;

	public void start(EllipseGeometry target, float from, float to, long duration) {
		this.target = target;
		this.from = from;
		this.to = to;
		this.duration = duration;
		computeStep(duration);
		current = from;
	}

	// step per frame at 40 frames per second
	private void computeStep(long duration) {
		// For example, 0 to 90 over 1000 ms gives 40 frames and a step of 2.25.
		step = (to - from) / (40.0f * duration / 1000.0f);
	}

	public void update() {
		if (!(Math.abs(target.getRotation() - to) < 0.0001f)) {

			current = current + step;
			if (step >= 0) {
				if (current > to) {
					current = to;
				}
			} else {
				if (current < to) {
					current = to;
				}
			}
			target.setRotation(current);
		}
	}

	public boolean isFinished() {
		return Math.abs(target.getRotation() - to) < 0.0001f;
	}
}
