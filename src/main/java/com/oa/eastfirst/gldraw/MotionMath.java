package com.oa.eastfirst.gldraw;

public class MotionMath {

	/** Steps current one velocity towards target, snapping to target on overshoot. */
	public static final float approach(float current, float target,
			float dt, float velocity) {
		float diff = target - current;

		if (current != target) {
			float sign = Math.signum(diff);

			float approached = current + sign * velocity;
			float approachedDiff = approached - current;

			if (Math.abs(approachedDiff) < 0.0001f) {
				return target;
			} else if (approached == current) {
				return target;
			} else if (current > target && approached < target) {
				return target;
			} else if (current < target && approached > target) {
				return target;
			}

			return approached;
		}

		return target;
	}
}
