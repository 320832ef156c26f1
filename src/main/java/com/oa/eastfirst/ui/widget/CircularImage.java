/*
 * Builds the round mask for MaskedImage: createMask draws an opaque black, anti-aliased oval that
 * fills a bitmap the size of the view.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Round avatar: a MaskedImage whose mask is the oval filling the view.
 */
public class CircularImage extends MaskedImage {

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public Bitmap createMask() {
		int width = getWidth();
		int height = getHeight();
		// The mask takes the view's current size, so it needs a laid-out view, because
		// Bitmap.createBitmap rejects a zero width or height.
		Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mask);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xff000000);
		// The oval is inscribed in the whole view, so only a square view gives a circle; a 100 x
		// 60 view gives a flat ellipse.
		canvas.drawOval(new RectF(0.0F, 0.0F, width, height), paint);
		return mask;
	}
}
