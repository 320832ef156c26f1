package com.oa.eastfirst.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Tap to focus on the camera preview: moves the focus frame to the tap, sets the focus area there
 * and starts one auto-focus cycle, whose callback hides the frame again.
 */
class TakePhotoGestureListener extends GestureDetector.SimpleOnGestureListener {

	final TakePhotoOrChooseImgToShare owner;

	TakePhotoGestureListener(TakePhotoOrChooseImgToShare owner) {
		this.owner = owner;
	}

	/** Taking the down event lets the rest of the tap reach the detector. */
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		owner.moveFocusTo(e);
		owner.cameraPreview.focusAt(owner, e);
		owner.cameraPreview.autoFocus(new TakePhotoAutoFocusCallback(this));
		return true;
	}
}
