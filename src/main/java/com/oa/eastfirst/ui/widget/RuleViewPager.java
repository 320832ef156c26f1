/*
 * A ViewPager whose paging can be switched off in two independent ways: one flag stops the pager's
 * own scroll position from moving, and the other makes it ignore touches and stop intercepting
 * them. It leaves horizontal drags to any HorizontalScrollView inside it, and reports every
 * intercept pass to an optional listener.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class RuleViewPager extends ViewPager {

	private OnCustomTouchEventListener touchEventListener;
	
	boolean scrollEnabled = true;
	private boolean touchEnabled = true;

	public RuleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RuleViewPager(Context context) {
		super(context);
	}

	public void setCanScroll(boolean canScroll){
		scrollEnabled = canScroll;
	}

	public void setScanScroll(boolean canTouch){
		touchEnabled = canTouch;
	}

	/**
	 * Reporting a HorizontalScrollView as scrollable makes ViewPager's drag check give the gesture
	 * to that child instead of turning pages.
	 */
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if ((v instanceof HorizontalScrollView)) {
			return true;
		}
		return super.canScroll(v, checkV, dx, x, y);
	}

	@Override
	public void scrollTo(int x, int y) {
		if (scrollEnabled) {
			super.scrollTo(x, y);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(touchEnabled){
			return super.onTouchEvent(ev);
		}
		return false;
	}

	public void setOnCustomTouchEventListener(OnCustomTouchEventListener touchEventListener){
		this.touchEventListener = touchEventListener;
	}
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	// The listener sees each intercepted event, even while touches are disabled.
    	if(touchEventListener != null){
    		touchEventListener.onInterceptEvent(ev);
    	}
    	if(touchEnabled){
    		return super.onInterceptTouchEvent(ev);
    	}
        return false;
    }
	
    public interface OnCustomTouchEventListener {
        void onInterceptEvent(MotionEvent ev);
    }
}
