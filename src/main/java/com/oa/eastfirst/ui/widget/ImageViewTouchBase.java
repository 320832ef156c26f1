package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that fits its picture into the view (the base matrix) and lets subclasses zoom and
 * pan on top of that (the user matrix). The picture is shown through base x user.
 */
public class ImageViewTouchBase extends ImageView {

	final Handler handler = new Handler();
	private final Matrix baseMatrix = new Matrix();
	private final Matrix userMatrix = new Matrix();
	private final float[] values = new float[9];

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fitBase();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		fitBase();
	}

	/** Scales the picture to fit the view, centred, keeping its aspect ratio. */
	private void fitBase() {
		Drawable d = getDrawable();
		baseMatrix.reset();
		if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			float w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
			float scale = Math.min(getWidth() / w, getHeight() / h);
			baseMatrix.postScale(scale, scale);
			baseMatrix.postTranslate((getWidth() - w * scale) / 2, (getHeight() - h * scale) / 2);
		}
		setImageMatrix(getUnrotatedMatrix());
	}

	/** The matrix the picture is drawn with: the fit, then the user's zoom and pan. */
	public Matrix getUnrotatedMatrix() {
		Matrix m = new Matrix(baseMatrix);
		m.postConcat(userMatrix);
		return m;
	}

	/** The user's zoom factor, 1 when not zoomed. */
	public float getScale() {
		userMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	protected void zoomTo(float scale, float centerX, float centerY) {
		float delta = scale / getScale();
		userMatrix.postScale(delta, delta, centerX, centerY);
		setImageMatrix(getUnrotatedMatrix());
	}

	/** Zooms to scale around the centre point step by step over durationMs. */
	protected void zoomTo(float scale, float centerX, float centerY, float durationMs) {
		float startScale = getScale();
		float perMs = (scale - startScale) / durationMs;
		handler.post(new ZoomRunnable(this, durationMs, System.currentTimeMillis(), startScale, perMs, centerX, centerY));
	}

	protected void postTranslate(float deltaX, float deltaY) {
		userMatrix.postTranslate(deltaX, deltaY);
	}

	protected void panBy(float deltaX, float deltaY) {
		postTranslate(deltaX, deltaY);
		setImageMatrix(getUnrotatedMatrix());
	}
}
