/*
 * Pairs a bitmap with a rotation in degrees and derives the displayed size and a drawing matrix
 * from them.
 */
package com.oa.eastfirst.ui.widget;

import android.graphics.Bitmap;
import android.graphics.Matrix;

class RotatedBitmap {
	private Bitmap bitmap;
	private int rotation;

	public RotatedBitmap(Bitmap paramBitmap, int paramInt) {
		this.bitmap = paramBitmap;
		// The constructor keeps the angle modulo 360, so 450 becomes 90; setRotation stores its
		// argument unchanged.
		this.rotation = (paramInt % 360);
	}

	public void setRotation(int paramInt) {
		this.rotation = paramInt;
	}

	public Bitmap getBitmap() {
		return this.bitmap;
	}

	public void setBitmap(Bitmap paramBitmap) {
		this.bitmap = paramBitmap;
	}

	/**
	 * Moves the bitmap's center to the origin, rotates, then moves it to the center of the rotated
	 * bounds; a null bitmap or zero rotation gives the identity matrix.
	 */
	public Matrix createMatrix() {
		Matrix matrix = new Matrix();
		if ((this.bitmap != null) && (this.rotation != 0)) {
			matrix.preTranslate(-(this.bitmap.getWidth() / 2),
					-(this.bitmap.getHeight() / 2));
			matrix.postRotate(this.rotation);
			matrix.postTranslate(getDisplayWidth() / 2,
					getDisplayHeight() / 2);
		}
		return matrix;
	}

	public boolean isSideways() {
		// Example: 90 gives 1 and is sideways, 180 gives 2 and is not, and 45 gives 0 and is not.
		return (this.rotation / 90) % 2 != 0;
	}

	/**
	 * Width and height swap when sideways; a null bitmap gives 0.
	 */
	public int getDisplayHeight() {
		int i = 0;
		if (this.bitmap == null) {
			return i;
		}
		if (isSideways()) {
			i = this.bitmap.getWidth();
			return i;
		}
		return this.bitmap.getHeight();
	}

	public int getDisplayWidth() {
		int i = 0;
		if (this.bitmap == null)
			return i;
		if (isSideways()) {
			i = this.bitmap.getHeight();
			return i;
		}
		return this.bitmap.getWidth();
	}
}
