/*
 * A container that lays a loading header above one content child and lets the user pull that child
 * down to start a refresh. onInterceptTouchEvent takes over the gesture once the content cannot
 * scroll up and the finger has moved down past the touch slop. onTouchEvent then shifts the child
 * and header together by a damped offset and, on release, either starts refreshing or animates
 * back. The animations call back into animateHeight and animateTranslation, which share
 * fromOffset, fromPercent and currentPercent with the touch code. targetOffsetTop is updated after
 * each offset and reused by onLayout.
 */
package com.oa.eastfirst.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;

import com.oa.eastfirst.pulltorefresh.internal.LifeTweenAnimLoadingLayout;

public class PullToRefreshView extends ViewGroup {
	private static final String TAG = null;

	/**
	 * Half of the finger travel becomes content movement.
	 */
	private static final float DRAG_RATE = .5f;
	private static final int INVALID_POINTER = -1;
	private static final float DECELARATE_INTERPOLATION_FACTOR = 2f;
	/**
	 * Upper bound in milliseconds for the return animation; animateTo scales it by the current
	 * pull percent.
	 */
	private static final int ANIMATE_TO_TRIGGER_DURATION = 700;

	private OnRefreshListener refreshListener;

	/**
	 * Pull distance in pixels that counts as a full pull; onLayout also places the header this far
	 * above the content.
	 */
	int totalDragDistance;

	LifeTweenAnimLoadingLayout refreshView;
	View target;

	/**
	 * Current top of the content child, kept so later layout passes do not snap the child back to
	 * its resting place.
	 */
	int targetOffsetTop;
	private float initialMotionY;
	private boolean isBeingDragged;
	private int activePointerId;

	private boolean refreshing = false;
	private int touchSlop;
	float fromPercent;
	float currentPercent;
	int fromOffset;

	/**
	 * Set on each refresh start so that only refreshes begun by a user pull call the listener;
	 * setRefreshing passes false.
	 */
	private boolean notifyOnRefresh;

	private boolean refreshDisabled;

	private float downY;
	
	public int getTotalDragDistance() {
		return totalDragDistance;
	}

	private boolean movedOnDown;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// 90dp in pixels; at density 2.0 this is 180.
		totalDragDistance = Math.round(metrics.density * 90.0F);

		refreshView = new LifeTweenAnimLoadingLayout(getContext());
		addView(refreshView);
		setWillNotDraw(false);
		setChildrenDrawingOrderEnabled(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The content child is found on the first measure; without one, nothing beyond the default
		// measure is done.
		ensureTarget();
		if (target == null)
			return;

		int parentWith = MeasureSpec.makeMeasureSpec(
				getMeasuredWidth() - getPaddingRight() - getPaddingLeft(),
				MeasureSpec.EXACTLY);
		int parentHeight = MeasureSpec.makeMeasureSpec(
				getMeasuredHeight() - getPaddingTop() - getPaddingBottom(),
				MeasureSpec.EXACTLY);

		// Both children get the full inner size, so the header is as tall as the content.
		target.measure(parentWith, parentHeight);
		refreshView.measure(parentWith, parentHeight);
	}

	/**
	 * Picks the last child that is not the header; once found it is kept and not searched for
	 * again.
	 */
	private void ensureTarget() {
		if (target != null) {
			return;
		}
		if (getChildCount() > 0) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (!(child == refreshView)) {
					target = child;
				}
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean ret = false;
		// A pull is only considered when the content is already at its top and no refresh is
		// running; otherwise every event goes to the child.
		if (isEnabled() && !canChildScrollUp() && !refreshing) {
			int action = MotionEventCompat.getActionMasked(ev);
			switch (action) {
			case MotionEvent.ACTION_DOWN: {
				// A zero offset moves nothing but refreshes targetOffsetTop from the child's
				// current top.
				offsetTargets(0, true);
				activePointerId = MotionEventCompat.getPointerId(ev, 0);
				isBeingDragged = false;
				float initialMotionY = getPointerY(ev, activePointerId);
				// -1 marks a pointer that is missing from the event, as returned by getPointerY.
				if (initialMotionY == -1) {
					return ret;
				}
				this.initialMotionY = initialMotionY;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				if (activePointerId == INVALID_POINTER) {
					return ret;
				}

				float y = getPointerY(ev, activePointerId);
				if (y == -1) {
					return ret;
				}
				final float yDiff = y - initialMotionY;
				// Only downward movement counts, because yDiff is positive when the finger moves
				// down; with a slop of 8 px, a move from 100 to 110 starts the drag.
				if (yDiff > touchSlop && !isBeingDragged) {
					isBeingDragged = true;
				}
				break;
			}
			case MotionEventCompat.ACTION_POINTER_UP:
				onSecondaryPointerUp(ev);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isBeingDragged = false;
				activePointerId = INVALID_POINTER;
				break;
			}

			// Returning true steals the rest of the gesture into onTouchEvent.
			ret = isBeingDragged;
		}
		
		return ret;
	}
	
	/**
	 * 是否禁用下拉刷新
	 */
	public void setRefreshDisable(boolean disable){
		this.refreshDisabled = disable;
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean ret=true;
		// With refresh disabled, a move of more than 15 raw pixels marks the gesture as a drag,
		// and its release is consumed so no click follows.
		if(refreshDisabled){
			 switch (ev.getAction()) {  
            case MotionEvent.ACTION_DOWN: {  
                downY = ev.getRawY();  
                movedOnDown = false;  
                return super.onTouchEvent(ev);
            }  
  
            case MotionEvent.ACTION_UP:  
            case MotionEvent.ACTION_CANCEL: {  
                if (movedOnDown) {  
                    return true;  
                } else {  
                    return super.onTouchEvent(ev);
                }  
            }  
            case MotionEvent.ACTION_MOVE: {  
                float yLength = Math.abs(ev.getRawY() - downY);  
                if (yLength > 15) {  
                	movedOnDown = true;  
                } else {  
                	movedOnDown = false;  
                }  
                break;  
            }  
        }
		 ret=movedOnDown;
		}else{
			// Without an active pull, events go to the default View handling.
			if(!isBeingDragged) {
				ret=super.onTouchEvent(ev);
			} else{
				final int pointerIndex;
		
				switch (MotionEventCompat.getActionMasked(ev)) {
				case MotionEventCompat.ACTION_POINTER_DOWN:
					pointerIndex = MotionEventCompat.getActionIndex(ev);
					activePointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
					break;
		
				case MotionEvent.ACTION_MOVE:
					pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
					if (pointerIndex < 0) {
						return false;
					}
					final float y = MotionEventCompat.getY(ev, pointerIndex);
					final float yDiff = y - initialMotionY;
					// Upward moves clamp to 0, so pulling back above the start point leaves the
					// content at its resting top.
					final float scrollTop = Math.max(0f, yDiff * DRAG_RATE);
		
					currentPercent = scrollTop / totalDragDistance;
		
					float boundedDragPercent = Math.min(1f, Math.abs(currentPercent));
		
					float extraOS = Math.abs(scrollTop) - totalDragDistance;
					float extraMax = totalDragDistance * 2;
					float extraPercent = Math.max(0f, Math.min(extraOS, extraMax) / totalDragDistance);
		
					float elasticIn = (float) (extraPercent / 4 - Math.pow(extraPercent / 4, 2));
					// With totalDragDistance 180, a 240 px finger move gives scrollTop 120 and
					// targetTop 120. A 480 px move gives scrollTop 240, extraPercent about 0.33
					// and elasticIn about 0.076, so targetTop is 180 + 13 = 193, and growth past
					// the full pull slows down.
					int targetTop = (int)((totalDragDistance * boundedDragPercent) + 2 * totalDragDistance * elasticIn / 2);
		
					refreshView.setPercent(currentPercent);
					// Moves by the difference from the current top, so content and header end
					// exactly at targetTop.
					offsetTargets(targetTop - targetOffsetTop, true);
					break;
				case MotionEventCompat.ACTION_POINTER_UP:
					onSecondaryPointerUp(ev);
					break;
		
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (activePointerId == INVALID_POINTER) {
						return false;
					}
		
					pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
					final float finalY = MotionEventCompat.getY(ev, pointerIndex);
					final float overscrollTop = (finalY - initialMotionY) * DRAG_RATE;
		
					isBeingDragged = false;
					// The halved travel must exceed the full pull distance: with 180 px that means
					// more than 360 px of finger movement. Such a pull starts a refresh that
					// notifies the listener; anything shorter springs back.
					if (overscrollTop > totalDragDistance) {
						setRefreshingState(true, true);
					} else {
						refreshing = false;
						animateTo(toTopAnimation);
					}
		
					activePointerId = INVALID_POINTER;
					return false;
				}
			}
		}
	
		return ret;
	}

	private void animateTo(Animation animation){
		fromOffset = targetOffsetTop;
		fromPercent = currentPercent;
		// A percent of 0.5 gives 350 ms; a pull past the threshold gives more than 700.
		long duration = (long)(Math.abs(ANIMATE_TO_TRIGGER_DURATION * fromPercent));
		animation.reset();
		animation.setDuration(duration);
		animation.setInterpolator(decelerateInterpolator);
		animation.setAnimationListener(animationEndListener);
		refreshView.clearAnimation();
		refreshView.startAnimation(animation);
	}

	private void animateToRefreshPosition() {
		fromOffset = targetOffsetTop;
		fromPercent = currentPercent;
		// This animation runs for a fixed 2350 ms whatever the pull depth.
		loadingAnimation.reset();
		loadingAnimation.setDuration(2350L);

		loadingAnimation.setInterpolator(decelerateInterpolator);
		refreshView.clearAnimation();
		refreshView.startAnimation(loadingAnimation);

		if (refreshing) {
			refreshView.startRefreshing();
			// The listener only fires when the refresh came from a user pull, where notify is
			// true.
			if (notifyOnRefresh && refreshListener != null) {
				refreshListener.onRefresh();
			}
		} else {
			refreshView.stopRefreshing();
			toTopAnimation.setAnimationListener(new RefreshAnimationListener(this));
			animateTo(toTopAnimation);
		}
		targetOffsetTop = target.getTop();
	}
	
	private Animation.AnimationListener animationEndListener = new AnimationEndListener(this);

	private final Animation toTopAnimation = new PullHeightAnimation(this);

	
	/**
	 * Over the animation the content slides from fromOffset to 0 and the header percent falls from
	 * fromPercent to 0; with fromOffset 180 at interpolatedTime 0.5, the top is at 90.
	 */
	final void animateHeight(float interpolatedTime) {
		//取值范围从这里是1.0到0
		int targetTop = fromOffset - (int)(fromOffset * interpolatedTime);
		float targetPercent = fromPercent * (1.0f - interpolatedTime);
		int offset = targetTop - target.getTop();
		currentPercent = targetPercent;
		refreshView.setPercent(currentPercent);
		offsetTargets(offset, false);
	}
	

	/**
	 * The content top falls from fromOffset to 0 as in animateHeight, but the percent grows from
	 * fromPercent to twice that value.
	 */
	final void animateTranslation(float interpolatedTime) {
		int targetTop = fromOffset - (int)(fromOffset * interpolatedTime);
		float targetPercent = fromPercent * (1.0f + interpolatedTime);
		int offset = targetTop - target.getTop();
		currentPercent = targetPercent;
		refreshView.setPercent(currentPercent);
		offsetTargets(offset, false);
	}

	private Animation toStartAnimation = new PullTranslateAnimation(this);

	private final Animation loadingAnimation = new RefreshResetAnimation(this);

	public void setRefreshing(boolean refreshing) {
		if (this.refreshing != refreshing) {
			setRefreshingState(refreshing, false);
		}
	}

	/**
	 * The state only changes when it differs; the content is disabled for as long as a refresh
	 * runs.
	 */
	private void setRefreshingState(boolean refreshing, boolean notify) {
		if (this.refreshing != refreshing) {
			notifyOnRefresh = notify;
			ensureTarget();
			this.refreshing = refreshing;
			target.setEnabled(!this.refreshing);
			if (this.refreshing) {
				refreshView.setPercent(1f);
				animateToRefreshPosition();
			} else {
				// Ending a refresh marks the header as finished and slides everything back to the
				// top with toStartAnimation.
				refreshView.setEndOfRefreshing(true);
				animateTo(toStartAnimation);
			}
		}
	}
	
	private Interpolator decelerateInterpolator = new DecelerateInterpolator(DECELARATE_INTERPOLATION_FACTOR);


	/**
	 * When the tracked finger lifts, tracking moves to the pointer at index 0 or 1, so a
	 * two-finger gesture keeps a valid pointer.
	 */
	private void onSecondaryPointerUp(MotionEvent ev) {
		final int pointerIndex = MotionEventCompat.getActionIndex(ev);
		final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

		if (pointerId == activePointerId) {
			final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
		}
	}

	private float getPointerY(MotionEvent event, int activePointerId) {
		int index = MotionEventCompat.findPointerIndex(event, activePointerId);
		return (index < 0) ? -1 : MotionEventCompat.getY(event, index);
	}

	final void offsetTargets(int offset, boolean requiresUpdate) {
		Log.d(TAG, "setTargetOffsetTop offset" + offset + " mRefreshView.getTop" + refreshView.getTop());
		// Header and content move by the same amount here, so their spacing set in onLayout is
		// kept.
		target.offsetTopAndBottom(offset);
		refreshView.offsetTopAndBottom(offset);
		targetOffsetTop = target.getTop();
		// Before API 11, a redraw is requested explicitly when the caller asks for an update.
		if (requiresUpdate && Build.VERSION.SDK_INT < 11) {
			invalidate();
		}
	}

	/**
	 * Returns true when the content can still scroll toward its top, meaning the gesture should
	 * scroll it instead of pulling. Before API 14 this is worked out from list positions or
	 * scrollY.
	 */
	private boolean canChildScrollUp() {
		if (android.os.Build.VERSION.SDK_INT < 14) {
			if (target instanceof AbsListView) {
				final AbsListView absListView = (AbsListView) target;
				return absListView.getChildCount() > 0
						&& (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0).getTop() < absListView
								.getPaddingTop());
			} else {
				return target.getScrollY() > 0;
			}
		} else {
			return ViewCompat.canScrollVertically(target, -1);
		}
	}

	@Override
	protected void onLayout(boolean changed, int leftt, int top, int right, int bottom) {
		ensureTarget();
		if (target == null)
			return;
		final int height = getMeasuredHeight();
		final int width = getMeasuredWidth();
		final int left = getPaddingLeft();
		final int top1 = getPaddingTop();
		final int right2 = getPaddingRight();
		final int bottom2 = getPaddingBottom();
		try {
			// targetOffsetTop is applied again on each layout so a pull or refresh offset survives
			// layout passes; the header is placed totalDragDistance above the content.
			final int finalTop = top1 + targetOffsetTop;
			 if (target != null) {
	               target.layout(left, top1 + targetOffsetTop,
	                       left + width - right2, top1 + height
	                               - bottom2 + targetOffsetTop);
	           }
	           if (refreshView != null) {
	               refreshView.layout(left, finalTop - totalDragDistance, left
	                       + width - right2, finalTop + height - bottom2
	                       - totalDragDistance);
	           }
		} catch (IndexOutOfBoundsException exception) {
			exception.printStackTrace();
		}
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setHeaderColor(int color) {
		refreshView.setHeaderColor(color);
	}

}
