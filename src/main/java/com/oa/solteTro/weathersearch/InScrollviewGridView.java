/*
 * Grid view that measures tall enough to show all its rows, so it can sit inside a scrolling
 * parent. It treats vertical finger travel over 15 pixels as a drag rather than a tap.
 */
package com.oa.solteTro.weathersearch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class InScrollviewGridView extends GridView {
	private boolean scrollable = true;
	private float downY;
	private boolean isDragging;

	public InScrollviewGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InScrollviewGridView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the mode in its top two bits, so Integer.MAX_VALUE >> 2 is the largest
		// size it can carry. AT_MOST with that size lets the grid take its full content height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	@Override
	public void scrollTo(int x, int y) {
		if (!scrollable) {
			super.scrollTo(x, y);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(scrollable){
			boolean consume = true;
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downY = ev.getRawY();
					isDragging = false;
					consume = super.onTouchEvent(ev);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					if(!isDragging){
						consume = super.onTouchEvent(ev);
					}
					break;
				// Example: a down at raw Y 100 and a move to 110 give a travel of 10, which is
				// still a tap. A move to 120 gives 20, which is a drag, so the following up is not
				// passed on and no item click fires.
				case MotionEvent.ACTION_MOVE:
					float moveY = ev.getRawY()-downY;
					if(Math.abs(moveY)>15){
						isDragging = true;
						consume = true;
					}else{
						isDragging = false;
						consume = false;
					}
					break;
				default:
					consume = isDragging;
					break;
			}
			return consume;
		}
		return super.onTouchEvent(ev);
	}
}
