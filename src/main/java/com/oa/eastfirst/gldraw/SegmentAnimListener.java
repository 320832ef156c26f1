package com.oa.eastfirst.gldraw;

import com.nineoldandroids.animation.Animator;
import com.oa.eastfirst.entity.DynamicDrawBo;

class SegmentAnimListener implements Animator.AnimatorListener {

	final PathAnimator owner;
	final DynamicDrawBo segment;
	final int index;

	SegmentAnimListener(PathAnimator main, DynamicDrawBo bo, int index) {
		this.owner = main;
		this.segment = bo;
		this.index = index;
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// animEnd makes drawCircles add the end dot. The next segment is chained only while
		// running and not past the last one, and it is made visible before it starts.
		segment.animEnd = true;
		if (owner.running && index >= 0
				&& index < owner.pathSegments.size() - 1) {
			owner.pathSegments.get(index + 1).shouldDraw = true;
			owner.animateSegment(index + 1);
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

}
