/*
 * Draws a translucent circle that grows from the point where a touch is lifted, and holds back the
 * click until the circle covers the whole button. onTouchEvent records the lift point and the end
 * radius. performClick then only starts the frames. dispatchDraw grows the circle every 15 ms and
 * finally runs the real click. rippleStep equal to 1 means no ripple is running, and an optional
 * TouchCallback lets one view id at a time take touches.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class WaterButton extends Button {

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
		// With a callback set, the first view to touch claims it with its id; while another id
		// holds it, events here are refused with false.
		if (touchCallback != null) {
			if (touchCallback.getActiveId() == 0) {
				touchCallback.setActiveId(this.getId());
			} else if (touchCallback.getActiveId() != this.getId()) {
				return false;
			}
		}
		// A lift during a running ripple (rippleStep above 1) keeps that ripple, and the click it
		// triggers only invalidates in performClick.
		if (event.getAction() == MotionEvent.ACTION_UP && rippleStep == 1) {
			touchX = event.getX();
			touchY = event.getY();
			rippleRadius = 1;
			float bx = Math.max(touchX, getWidth() - touchX);
			float by = Math.max(touchY, getHeight() - touchY);
			// Distance to the farthest corner, so a circle of this radius covers the whole view;
			// touch (10, 10) in a 100 x 40 button gives sqrt(90² + 30²) ≈ 94.9.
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

	public WaterButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ripplePaint.setColor(0x20000000);
		ripplePaint.setAntiAlias(true);
	}

	public WaterButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WaterButton(Context context) {
		this(context, null);
	}

	/* (non-Javadoc)
	 * @see android.view.View#performClick()
	 */
	@Override
	public boolean performClick() {
		// With a ripple pending, the real click is deferred: this only starts the ripple frames,
		// and dispatchDraw calls super.performClick once the ripple passes maxRadius. With none
		// pending it runs at once.
		if (rippleStep == 1 && rippleRadius > maxRadius) {
			return super.performClick();
		}
		invalidate();
		return false; // do not call super.performClick()
	}

	/* (non-Javadoc)
	 * @see android.view.View#dispatchDraw(android.graphics.Canvas)
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		// rippleRadius minus the last increment is the radius drawn in the previous frame. From
		// radius 1 the frames draw 1, 2, 6, 15, ..., so with maxRadius 10 the click runs on the
		// frame after 15 was drawn.
		if (rippleRadius - (rippleStep - 1) * (rippleStep - 1) > maxRadius) {
			if (rippleStep != 1) {
				rippleStep = 1;
				invalidate();
				super.performClick();
				if (touchCallback != null) {
					touchCallback.reset();
				}
			}
		} else {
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
