package com.oa.eastfirst.gldraw;

import com.oa.eastfirst.entity.DynamicDrawBo;

class SegmentAnimListener implements com.e.a.a_2.a_3 {

	final PathAnimator owner;
	final DynamicDrawBo segment;
	final int index;

	SegmentAnimListener(PathAnimator main, DynamicDrawBo bo, int index) {
		this.owner = main;
		this.segment = bo;
		this.index = index;
	}

	@Override
	public void a(com.e.a.a_2 animation) {
	}

	@Override
	public void b(com.e.a.a_2 animation) {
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
	public void c(com.e.a.a_2 animation) {

	}

	@Override
	public void d(com.e.a.a_2 animation) {

	}

}
