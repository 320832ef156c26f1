/*
 * Gives the layout a ripple-then-click response. onTouchEvent takes the lift point and its
 * distance to the farthest corner. performClick holds the click back. dispatchDraw draws a
 * translucent circle over the children, clipped to the layout, and grows it every 15 ms until it
 * covers the layout, then runs the click. An optional TouchCallback lets only one view id at a
 * time take touches.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class WaterRelativeLayout extends RelativeLayout {

	private float rippleRadius = 1f;
	private float touchX;
	private float touchY;
	private float maxRadius;
	private int rippleStep = 1;
	private Paint ripplePaint = new Paint();
	private TouchCallback touchCallback;

	public void setWaterColor(int color) {
		ripplePaint.setColor(color);
	}

	/* (non-Javadoc)
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The first view to touch claims the callback with its id; while a different id holds it,
		// this layout refuses events by returning false.
		if (touchCallback != null) {
			if (touchCallback.getActiveId() == 0) {
				touchCallback.setActiveId(this.getId());
			} else if (touchCallback.getActiveId() != this.getId()) {
				return false;
			}
		}
		// Only a lift with no ripple running starts a new one; a lift mid-ripple leaves touch
		// point and radius as they are.
		if (event.getAction() == MotionEvent.ACTION_UP && rippleStep == 1) {
			touchX = event.getX();
			touchY = event.getY();
			rippleRadius = 1;
			float bx = Math.max(touchX, getWidth() - touchX);
			float by = Math.max(touchY, getHeight() - touchY);
			maxRadius = (float) Math.sqrt(bx * bx + by * by);
			if (touchCallback != null) {
				touchCallback.reset();
			}
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (touchCallback != null) {
				touchCallback.reset();
			}
		}
		return super.onTouchEvent(event);
	}

	public WaterRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ripplePaint.setColor(0x20000000);
		ripplePaint.setAntiAlias(true);
	}

	public WaterRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WaterRelativeLayout(Context context) {
		this(context, null);
	}

	/* (non-Javadoc)
	 * @see android.view.View#performClick()
	 */
	@Override
	public boolean performClick() {
		// With a ripple pending, the click is deferred until dispatchDraw finds the ripple past
		// maxRadius and calls super.performClick; with none pending it runs at once.
		if (rippleStep == 1 && rippleRadius > maxRadius) {
			return super.performClick();
		}
		invalidate();
		return false; // do not call super.performClick()
	}

	/* (non-Javadoc)
	 * @see android.view.ViewGroup#dispatchDraw(android.graphics.Canvas)
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		// The radius drawn last frame is rippleRadius minus (rippleStep - 1)²; once it passes
		// maxRadius, rippleStep returns to 1 and the click runs.
		if (rippleRadius - (rippleStep - 1) * (rippleStep - 1) > maxRadius) {
			if (rippleStep != 1) {
				rippleStep = 1;
				super.performClick();
				if (touchCallback != null) {
					touchCallback.reset();
				}
			}
		} else {
			// Drawn after super.dispatchDraw, so the circle tints the children.
			canvas.save();
			canvas.clipRect(0, 0, getWidth(), getHeight());
			canvas.drawCircle(touchX, touchY, rippleRadius, ripplePaint);
			canvas.restore();

			rippleRadius += rippleStep * rippleStep;

			rippleStep++;
			postInvalidateDelayed(15);
		}
	}

}
