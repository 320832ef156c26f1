/*
 * Draws the image, stretched to the view's bounds, into an offscreen layer. It then cuts the image
 * to the shape of a subclass mask with PorterDuff DST_IN, which keeps image pixels only where the
 * mask is opaque and scales them by the mask's alpha. createMask builds the mask lazily, and it is
 * rebuilt only when absent or recycled.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片遮罩层
 * 
 */
public abstract class MaskedImage extends ImageView {
	private static final Xfermode maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

	private Paint maskPaint;
	private Bitmap maskBitmap;

	public MaskedImage(Context context) {
		super(context);
	}

	public MaskedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract Bitmap createMask();

	/**
	 * 绘制前景图
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		Drawable mDrawable = getDrawable();
		if (mDrawable == null) {
			return;
		}

		try {
			if (maskPaint == null) {
				maskPaint = new Paint();
				maskPaint.setFilterBitmap(false);
				maskPaint.setXfermode(maskXfermode);
			}

			// The layer confines DST_IN to this image rather than to what is already drawn behind
			// it. restoreToCount composites the result back.
			int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, 0x1f);
			mDrawable.setBounds(0, 0, getWidth(), getHeight());
			mDrawable.draw(canvas);

			if (maskBitmap == null || maskBitmap.isRecycled()) {
				maskBitmap = createMask();
			}
			// The mask is drawn unscaled at the origin, so it should match the view's size.
			canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
			canvas.restoreToCount(sc);

		} catch (Exception e) {
			StringBuilder sb = new StringBuilder();
			sb.append("Attempting to draw with recycled bitmap. View ID = ");
			System.out.println("localStringBuilder==" + sb);
		}
	}
}
