/*
 * Turns touch events into scroll callbacks for a listener and, after a release or fling, replays a
 * Scroller's motion through a Handler so the listener keeps receiving deltas. Subclasses choose
 * the axis by supplying the touch coordinate, the scroller's current and final positions, and how
 * scrolling and flinging start. Drags report the finger's change since the last event. Flings and
 * scrollTo start the scroller and post message 0, which polls it. When that motion finishes,
 * onFinished asks the listener to check for a settle and posts message 1, which polls any settle
 * scroll and then ends the scroll.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public abstract class ScrollController {
	/**
	 * Carries messages 0 and 1 to ScrollHandler, which polls the scroller.
	 */
	Handler handler = new ScrollHandler(this);
	private GestureDetector gestureDetector = null;
	private Context context;
	ScrollListener listener;
	protected Scroller scroller;
	private boolean scrolling;
	private final int finishMessage = 0;
	private final int stopMessage = 1;
	private float lastTouchPosition;
	int currentPosition;

	public ScrollController(Context paramContext,
			ScrollListener paramScrollListener) {
		this.gestureDetector = new GestureDetector(paramContext,
				new ScrollGestureListener(this));
		// With long-press off, holding a finger still produces no long-press callback.
		this.gestureDetector.setIsLongpressEnabled(false);
		this.scroller = new Scroller(paramContext);
		this.listener = paramScrollListener;
		this.context = paramContext;
	}

	public void setInterpolator(Interpolator interpolator) {
		this.scroller.forceFinished(true);
		// A Scroller takes its interpolator only in its constructor, so the running one is stopped
		// and replaced.
		this.scroller = new Scroller(this.context, interpolator);
	}

	public void scrollTo(int paramInt1, int paramInt2) {
		this.scroller.forceFinished(true);
		// The scroller starts from 0, so deltas are measured from 0.
		this.currentPosition = 0;
		// A duration of 0 means the default of 400 ms.
		if (paramInt2 == 0)
			paramInt2 = 400;
		startScroll(paramInt1, paramInt2);
		sendMessage(0);
		beginScroll();
	}

	public void stop() {
		this.scroller.forceFinished(true);
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.lastTouchPosition = getTouchPosition(event);
			this.scroller.forceFinished(true);
			// A new touch stops the scroller and cancels pending polls, so the earlier motion
			// stops sending deltas.
			cancelMessages();
			this.listener.onTouchDown();
			break;
		case MotionEvent.ACTION_UP:
			// onTouchUp is reported only if no scroller motion is running at release.
			if (this.scroller.isFinished())
				this.listener.onTouchUp();
			break;
		case MotionEvent.ACTION_MOVE:
			// The delta is truncated to whole pixels, and lastTouchPosition advances only when it
			// is nonzero, so small moves add up until they reach a pixel.
			int i = (int) (getTouchPosition(event) - this.lastTouchPosition);
			if (i != 0) {
				beginScroll();
				this.listener.onScrollBy(i);
				this.lastTouchPosition = getTouchPosition(event);
			}
			break;
		default:
			break;
		}
		// A release the detector does not consume as a fling starts the settle step.
		if ((!this.gestureDetector.onTouchEvent(event))
				&& (event.getAction() == MotionEvent.ACTION_UP))
			onFinished();
		return true;
	}

	protected abstract void fling(int position, int velocityX, int velocityY);

	protected abstract float getTouchPosition(MotionEvent event);

	protected abstract void startScroll(int distance, int duration);

	void sendMessage(int paramInt) {
		cancelMessages();
		this.handler.sendEmptyMessage(paramInt);
	}

	private void cancelMessages() {
		this.handler.removeMessages(0);
		this.handler.removeMessages(1);
	}

	final void onFinished() {
		this.listener.onFlingCheck();
		sendMessage(1);
	}

	private void beginScroll() {
		if (!this.scrolling) {
			this.scrolling = true;
			this.listener.onScrollStart();
		}
	}

	/**
	 * Reports onScrollEnd only after a matching onScrollStart, so each start is paired with one
	 * end.
	 */
	protected void endScroll() {
		if (this.scrolling) {
			this.listener.onScrollEnd();
			this.scrolling = false;
		}
	}

	public interface ScrollListener {
		void onScrollStart();

		void onScrollBy(int paramInt);

		void onTouchDown();

		void onTouchUp();

		void onScrollEnd();

		void onFlingCheck();
	}

	protected abstract int getCurrentPosition();

	protected abstract int getFinalPosition();
}
