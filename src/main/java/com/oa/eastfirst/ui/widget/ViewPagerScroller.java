/*
 * A Scroller that ignores requested durations and always uses its own 300 ms, installed into a
 * ViewPager by attachToPager through reflection.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class ViewPagerScroller extends Scroller {
	private int duration = 300;

	public ViewPagerScroller(Context context) {
		super(context);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, this.duration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, duration);
	}

	// Replaces the pager's private scroller so page changes use the fixed duration
	public void attachToPager(ViewPager viewPager) {
		try {
			// Relies on ViewPager's private field name; if the lookup or the set fails, the error
			// is printed and the pager keeps its own scroller.
			Field localField = ViewPager.class.getDeclaredField("mScroller");
			localField.setAccessible(true);
			localField.set(viewPager, this);
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
