/*
 * A GridView measured tall enough to lay out every row, so it never needs to scroll itself.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewEX extends GridView{

	public GridViewEX(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GridViewEX(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewEX(Context context) {
		super(context);
	}
	/**
	 * 以很大的 AT_MOST 高度测量，使 GridView 展开显示全部格子
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// A MeasureSpec keeps only 30 bits for the size, so Integer.MAX_VALUE cannot be used;
		// shifting it right by 7 gives 16,777,215, which fits.
		int expandSpec=MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>7, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
