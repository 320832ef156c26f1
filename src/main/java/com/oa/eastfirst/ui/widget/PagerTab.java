/*
 * Shows a horizontal row of fixed-width text tabs, one per fragment, and keeps it in step with a
 * ViewPager. setViewPager builds the tabs and makes PagerTabAction the pager's page listener. That
 * listener highlights the selected tab, posts a scroll that centres it, and passes every pager
 * event on to the listener given to setOnPageChangeListener. While the user drags the pager,
 * scrollPending lets the strip follow the swipe offset frame by frame.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Scrollable strip of column tabs above a ViewPager: one tab per page titled by the adapter's
 * page title; the selected tab is highlighted and kept centred.
 */
public class PagerTab extends HorizontalScrollView {

	/**
	 * Index of the last selected page, set both by setTabItemSelected and by the pager's
	 * onPageSelected.
	 */
	int currentPosition;
	/**
	 * After setViewPager the pager reports only to PagerTabAction, so owners register here to keep
	 * receiving page events.
	 */
	ViewPager.OnPageChangeListener pageChangeListener;
	ViewPager viewPager;
	int tabCount;
	/** True while the user drags the pager: the strip then follows the swipe. */
	boolean scrollPending;
	private LinearLayout tabsContainer;
	/**
	 * Pixel width shared by every tab; the centring maths assumes all tabs are this wide.
	 */
	private int tabWidth;

	public PagerTab(Context context) {
		this(context, null);
	}

	public PagerTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Titles come from the pager's adapter and only the count comes from fragments, so the adapter
	 * must be set before this call.
	 */
	public void setViewPager(ViewPager pager, ArrayList<? extends Fragment> fragments, int width) {
		this.viewPager = pager;
		this.tabWidth = width;
		pager.setOnPageChangeListener(new PagerTabAction(this));
		// Clearing first makes a repeated call rebuild the tabs rather than append a second set.
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		tabCount = fragments.size();
		for (int i = 0; i < tabCount; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setOnClickListener(new PagerTabClickListener(this, i));
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		getViewTreeObserver().addOnGlobalLayoutListener(new TabLayoutListener(this));
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	public void setTabItemSelected(int position) {
		currentPosition = position;
		selectTab(position);
		// Styling applies at once; the centring scroll is posted to run later on the UI thread.
		post(new PagerTabScrollRunnable(new PagerTabAction(this), position));
	}

	void selectTab(int position) {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			boolean selected = i == position;
			tab.setSelected(selected);
			// Size changes only the text: the tab keeps tabWidth, so the row does not shift when
			// the selection moves.
			tab.setTextColor(selected ? Color.parseColor("#52ade7") : Color.parseColor("#333333"));
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 17 : 15);
		}
	}

	/** Scrolls so that the tab at index (plus a fraction of the next one) sits in the middle. */
	void scrollToTab(int index) {
		scrollToTab(index, 0f);
	}

	private void scrollToTab(int index, float offset) {
		// Does nothing before setViewPager or for an index outside the tabs.
		if (tabCount == 0 || index < 0 || index >= tabCount) {
			return;
		}
		// Puts the point (index + offset) tab-widths from the left at the view's centre. Example:
		// tabWidth 200, view 720, index 3, offset 0 gives 600 - 260 = 340, which centres tab 3;
		// offset 0.5 gives 440, halfway to tab 4. Index 0 gives -260, clamped to 0.
		int x = (int) ((index + offset) * tabWidth) - (getWidth() - tabWidth) / 2;
		smoothScrollTo(Math.max(0, x), 0);
	}

	/** Follows the pager: highlights and centres the selected tab, then tells the owner's listener. */
	class PagerTabAction implements ViewPager.OnPageChangeListener {
		final PagerTab pagerTab;

		PagerTabAction(PagerTab pagerTab) {
			this.pagerTab = pagerTab;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Only during a drag; settling and programmatic page changes rely on the scroll posted
			// from onPageSelected.
			if (pagerTab.scrollPending) {
				pagerTab.scrollToTab(position, positionOffset);
			}
			if (pagerTab.pageChangeListener != null) {
				pagerTab.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			pagerTab.currentPosition = position;
			pagerTab.selectTab(position);
			pagerTab.post(new PagerTabScrollRunnable(this, position));
			if (pagerTab.pageChangeListener != null) {
				pagerTab.pageChangeListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Only DRAGGING sets it; both SETTLING and IDLE clear it.
			pagerTab.scrollPending = state == ViewPager.SCROLL_STATE_DRAGGING;
			if (pagerTab.pageChangeListener != null) {
				pagerTab.pageChangeListener.onPageScrollStateChanged(state);
			}
		}
	}
}
