/*
 * A ScrollView that gives a gesture up to its children once the gesture has moved more sideways
 * than up or down.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/** 
* scrollview 拦截事件
*
*/

public class ScrollViewExtend extends ScrollView {

	private float lastX,lastY;
	private float totalDy,totalDx;

	public ScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch(ev.getAction()){
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_MOVE:
			float x = ev.getX();
			float y = ev.getY();
			float dx = Math.abs(x - lastX);
			float dy = Math.abs(y - lastY);
			totalDx += dx;
			totalDy += dy;
			lastX = x;
			lastY = y;
			// The totals add up the absolute moves since ACTION_DOWN: moves of (5, 2) then (3, 4)
			// give 8 against 6, so the child keeps the gesture.
			if(totalDx > totalDy){
				return false;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			totalDx = totalDy = 0;
			lastX = ev.getX();
			lastY = ev.getY();
		}
		return super.onInterceptTouchEvent(ev);
	}
}
