package com.oa.eastfirst.gldraw;

import com.e.a.ae;

class AnimationInvalidator implements ae.b {

	final PathAnimator owner;

	AnimationInvalidator(PathAnimator main) {
		this.owner = main;
	}

	@Override
	public void a(ae animation) {
		// The view may be null; the redraw happens only when it is present.
		if (owner.view != null) {
			owner.view.invalidate();
		}
	}

}
