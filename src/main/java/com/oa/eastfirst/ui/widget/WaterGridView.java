/*
 * Defers each grid item click until a translucent circle, starting where the touch was lifted, has
 * grown to cover that item's cell. onTouchEvent records the lift point. performItemClick stores
 * the item and works out the clip box and end radius. dispatchDraw grows the circle every 15 ms,
 * then passes the stored item to the real item click. The selector is made transparent so that
 * only the ripple marks the press.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class WaterGridView extends GridView {

	private float rippleRadius = 1f;
	private float touchX;
	private float touchY;
	private float maxRadius;
	private int rippleStep = 1;
	private Paint ripplePaint = new Paint();
	private Rect pressedBounds;
	private View pressedView;
	private long pressedId;
	private int pressedPosition;

	public void setWaterColor(int color) {
		ripplePaint.setColor(color);
	}

	/* (non-Javadoc)
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			touchX = event.getX();
			touchY = event.getY();
			rippleRadius = 1;
		}
		return super.onTouchEvent(event);
		
	}

	public WaterGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ripplePaint.setColor(0x20000000);
		ripplePaint.setAntiAlias(true);
		setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	public WaterGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WaterGridView(Context context) {
		this(context, null);
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView#performItemClick(android.view.View, int, long)
	 */
	@Override
	public boolean performItemClick(View view, int position, long id) {
		pressedView = view;
		pressedPosition = position;
		pressedId = id;
		// The visible child is found by subtracting the first visible position; its bounds are in
		// grid coordinates, the same as touchX and touchY.
		view = getChildAt(position - getFirstVisiblePosition());
		pressedBounds = new Rect(view.getLeft(), view.getTop(), view.getLeft()
				+ view.getWidth(), view.getTop() + view.getHeight());

		float bx = Math.max(touchX - view.getLeft()
				, view.getWidth() - (touchX - view.getLeft()));
		float by = Math.max(touchY - view.getTop()
				, view.getHeight() - (touchY - view.getTop()));
		// Distance from the touch to the cell's farthest corner: for a cell at left 100 with width
		// 200, touchX 150 gives bx = max(50, 150) = 150.
		maxRadius = (float) Math.sqrt(bx * bx + by * by);

		invalidate();
		return false; // do not call super.performItemClick()
	}

	/* (non-Javadoc)
	 * @see android.view.ViewGroup#dispatchDraw(android.graphics.Canvas)
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		
		// Nothing is drawn unless an item click is pending; once it fires, pressedView is cleared
		// so later frames skip all of this.
		if (pressedView != null) {
			if (rippleRadius - (rippleStep - 1) * (rippleStep - 1) > maxRadius) {
				if (rippleStep != 1) {
					rippleStep = 1;
					invalidate();
					super.performItemClick(pressedView, pressedPosition, pressedId);
					pressedView = null;
					pressedId = 0;
				}
			} else {
				canvas.save();
				// Clipping to the pressed cell keeps the circle off the neighbouring items.
				canvas.clipRect(pressedBounds);
				canvas.drawCircle(touchX, touchY, rippleRadius, ripplePaint);
				canvas.restore();
		
				rippleRadius += rippleStep * rippleStep;
		
				rippleStep++;
				postInvalidateDelayed(15);
			}
		}
	}

}
