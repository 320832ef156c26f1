/*
 * A ScrollView that reports each vertical scroll change to an optional listener as the new and old
 * top offsets. Touch handling and the scrolling itself stay with ScrollView.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

	public MyScrollView(Context context) {
		this(context,null);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
	}

	int scrollOffset;
	private float downY;
	Handler handler = new ScrollHandler2(this);

	/**
	 * Holds a single listener. setOnScrollListener replaces it, and null stops the reports.
	 */
	OnScrollListener scrollListener;

	/**设置滑动监听器
	 * @param listener
	 */
	public void setOnScrollListener(OnScrollListener listener){
		this.scrollListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch(ev.getAction()){
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_MOVE:
			float down2Offset = ev.getY()-downY;
			float scale = down2Offset/80000;
			break;
		}
		// Always returns ScrollView's result, so scrolling is unchanged; only the press position
		// is recorded.
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(this.scrollListener!=null) {
			float scale = t / 100000f;
			if (t>oldt) {
				// onScroll receives (t, oldt), so the caller can compare them. For example, t =
				// 120 and oldt = 100 means the view scrolled 20 px further down.
				this.scrollListener.onScroll(t,oldt);
			}else{
				this.scrollListener.onScroll(t,oldt);
			}

		}
	}

	/**
	 * 滚动监听器
	 */
	public interface OnScrollListener {
		/**
		 * 滚动事件，参数依次为当前和之前的纵向滚动位置
		 */
		void onScroll(float scale, float offset);
	}
}
