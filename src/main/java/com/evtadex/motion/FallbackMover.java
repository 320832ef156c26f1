package com.evtadex.motion;

import android.view.animation.LinearInterpolator;

import com.evtadex.geom.Point2D;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * MoveController's sweep in simple mode: the point runs from where it is to one end of the
 * swipe's axis on the bounds ellipse, across to the other end and back to the bounds centre,
 * in the controller's sweepDuration, and the controller then resets for its next move. A
 * stopped sweep leaves the point where it is.
 */
class FallbackMover extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {

	final Point2D point;
	final MoveController controller;
	private ValueAnimator animator;
	private final float[] pathX = new float[4];
	private final float[] pathY = new float[4];

	FallbackMover(Point2D point, MoveController controller) {
		this.point = point;
		this.controller = controller;
	}

	public void start(float angle, float magnitude) {
		stop();
		Point2D[] ends = controller.computeEndpoints(angle, magnitude);
		pathX[0] = point.x;
		pathY[0] = point.y;
		pathX[1] = ends[0].x;
		pathY[1] = ends[0].y;
		pathX[2] = ends[1].x;
		pathY[2] = ends[1].y;
		pathX[3] = controller.bounds.centerX;
		pathY[3] = controller.bounds.centerY;
		animator = ValueAnimator.ofFloat(0, 3);
		animator.setDuration(controller.sweepDuration);
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(this);
		animator.addListener(this);
		animator.start();
	}

	public void stop() {
		ValueAnimator running = animator;
		animator = null;
		if (running != null) {
			running.cancel();
		}
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float t = (Float) animation.getAnimatedValue();
		int leg = Math.min((int) t, 2);
		float f = t - leg;
		point.x = pathX[leg] + (pathX[leg + 1] - pathX[leg]) * f;
		point.y = pathY[leg] + (pathY[leg + 1] - pathY[leg]) * f;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (animation == animator) {
			animator = null;
			controller.resetAfterMove();
		}
	}
}
