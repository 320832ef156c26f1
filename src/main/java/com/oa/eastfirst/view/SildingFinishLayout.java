/*
 * Lets the user drag the whole layout to the right. On release it either animates back or slides
 * fully off and notifies OnSildingFinishListener. onInterceptTouchEvent claims a gesture once it
 * moves right past the touch slop by more than it moves vertically. onTouchEvent then follows the
 * finger with scrollTo, and on release starts the Scroller. computeScroll steps the Scroller each
 * frame until it ends and, when finishing, calls the listener. Sliding is off when allowSlide is
 * false, and interception is also off when no touch view is set.
 */
package com.oa.eastfirst.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * A layout that finishes its screen when swiped to the right by more than half its width.
 */
public class SildingFinishLayout extends FrameLayout {

	public interface OnSildingFinishListener {
		void onSildingFinish();
	}

	private final Scroller scroller;
	private final int touchSlop;
	private OnSildingFinishListener listener;
	private View touchView;
	private boolean allowSlide = true;
	private boolean sliding;
	private boolean finishing;
	/**
	 * downX is shared between the two handlers: interception records it on the down event and
	 * onTouchEvent measures moves from it.
	 */
	private float downX, downY;

	public SildingFinishLayout(Context context) {
		super(context);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSildingFinishListener(OnSildingFinishListener listener) {
		this.listener = listener;
	}

	/** The view whose swipes close the screen. */
	public void setTouchView(View touchView) {
		this.touchView = touchView;
	}

	public void setAllowSlide(boolean allowSlide) {
		this.allowSlide = allowSlide;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!allowSlide || touchView == null) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			sliding = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// Example with a slop of 16: moving 30 right and 10 down intercepts; moving 30 right
			// and 40 down, or any leftward move, does not.
			if (dx > touchSlop && Math.abs(ev.getY() - downY) < dx) {
				sliding = true;
			}
			break;
		default:
			break;
		}
		// Returning true hands this event and the rest of the gesture to onTouchEvent.
		return sliding;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!allowSlide) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			// Consuming the down event is what lets the later move events reach this view.
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (dx > 0) {
				// A negative scroll shows the content shifted right by dx. Leftward drags past the
				// start are ignored, so the content never moves left of its resting place.
				scrollTo((int) -dx, 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			sliding = false;
			int offset = -getScrollX();
			// Example with width 1080 and offset 600: 600 is more than 540, so the scroll runs
			// from -600 by -480 to -1080, fully off screen. With offset 400 it runs by +400 back
			// to 0.
			if (offset > getWidth() / 2) {
				finishing = true;
				scroller.startScroll(getScrollX(), 0, -(getWidth() - offset), 0);
			} else {
				scroller.startScroll(getScrollX(), 0, offset, 0);
			}
			// Triggers computeScroll, which keeps the Scroller animation running.
			postInvalidate();
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} else if (finishing) {
			finishing = false;
			if (listener != null) {
				listener.onSildingFinish();
			}
		}
	}
}
