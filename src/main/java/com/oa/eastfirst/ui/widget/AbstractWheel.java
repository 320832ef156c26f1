package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.oa.eastfirst.adapter.AbstractWheelTextAdapter;
import com.oa.eastfirst.util.ItemRange;
import com.oa.eastfirst.util.OnWheelChangedListener;
import com.oa.eastfirst.util.WheelRecycler;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items (the alarm editor's hour and minute). Five rows show, the middle one
 * is the current item; dragging and flinging move through the items (through
 * VerticalScrollController and WheelScrollListener) and the wheel settles on a whole item.
 * Listeners added with a() hear each change of the current item.
 */
public class AbstractWheel extends View {

	private static final int VISIBLE_ITEMS = 5;
	private static final int STOP_DELAY = 100;

	boolean isScrolling;
	/** Pixels the rows are moved from the current item's place while a scroll runs. */
	int scrollingOffset;
	ScrollController scrollController;

	private int currentItem;
	private boolean cyclic;
	private AbstractWheelTextAdapter viewAdapter;
	private final DataSetObserver dataObserver = new WheelDataObserver(this);
	private final Runnable stopCallback = new WheelStopRunnable(this);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final WheelRecycler recycler = new WheelRecycler(this);
	private final LinearLayout itemsLayout;
	private int firstItem;
	private int itemHeight;

	public AbstractWheel(Context context) {
		this(context, null);
	}

	public AbstractWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		scrollController = new VerticalScrollController(context, new WheelScrollListener(this));
	}

	public AbstractWheelTextAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		refreshItems(true);
	}

	public boolean isCyclic() {
		return cyclic;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** An index past the ends is ignored, or wraps round on a cyclic wheel. */
	public void setCurrentItem(int index) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = (index % count + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			scrollingOffset = 0;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onValueChanged(this, old, index);
			}
			invalidate();
		}
	}

	/** Adds a listener of current item changes. */
	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/** Rebuilds the rows; clearCaches drops the rows kept for reuse too. */
	void refreshItems(boolean clearCaches) {
		if (clearCaches) {
			recycler.clearRecycled();
			itemsLayout.removeAllViews();
			scrollingOffset = 0;
		}
		requestLayout();
		invalidate();
	}

	/** Ends a finished scroll: the rows are rebuilt round the current item. */
	void finishScrolling(boolean clearCaches) {
		if (!isScrolling) {
			refreshItems(clearCaches);
		}
	}

	void postStopCallback() {
		cancelStopCallback();
		postDelayed(stopCallback, STOP_DELAY);
	}

	void cancelStopCallback() {
		removeCallbacks(stopCallback);
	}

	// The wheel's scroll events; no scrolling listener is added in this app, so these only redraw.
	void notifyScrollStart() {
		invalidate();
	}

	void notifyScrollEnd() {
		invalidate();
	}

	void notifyTouchDown() {
		invalidate();
	}

	void notifyTouchUp() {
		invalidate();
	}

	/** The height of one row. */
	int getBaseDimension() {
		if (itemHeight == 0 && itemsLayout.getChildCount() > 0) {
			itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
		}
		int height = itemHeight != 0 ? itemHeight : getHeight() / VISIBLE_ITEMS;
		return Math.max(height, 1);
	}

	/**
	 * Moves the rows by delta pixels (down shows earlier items); each whole row passed (more than
	 * half a row counts) makes the next item current.
	 */
	void applyScrollDelta(int delta) {
		if (viewAdapter == null) {
			return;
		}
		scrollingOffset += delta;
		int height = getBaseDimension();
		int count = scrollingOffset / height;
		int pos = currentItem - count;
		int itemCount = viewAdapter.getItemsCount();
		int rest = scrollingOffset % height;
		if (Math.abs(rest) <= height / 2) {
			rest = 0;
		}
		if (cyclic && itemCount > 0) {
			if (rest > 0) {
				pos--;
				count++;
			} else if (rest < 0) {
				pos++;
				count--;
			}
			pos = (pos % itemCount + itemCount) % itemCount;
		} else if (pos < 0) {
			count = currentItem;
			pos = 0;
		} else if (pos >= itemCount) {
			count = currentItem - itemCount + 1;
			pos = itemCount - 1;
		} else if (pos > 0 && rest > 0) {
			pos--;
			count++;
		} else if (pos < itemCount - 1 && rest < 0) {
			pos++;
			count--;
		}
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos);
		} else {
			invalidate();
		}
		scrollingOffset = offset - count * height;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return scrollController.onTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		buildItems();
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		itemsLayout.measure(unspecified, unspecified);
		int width = resolveSize(itemsLayout.getMeasuredWidth(), widthMeasureSpec);
		measureItems(width);
		itemHeight = 0;
		int height = resolveSize(getBaseDimension() * VISIBLE_ITEMS, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		if (buildItems()) {
			measureItems(getWidth());
		}
		int height = getBaseDimension();
		int top = (currentItem - firstItem) * height + (height - getHeight()) / 2;
		canvas.save();
		canvas.translate(0, -top + scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();
	}

	private void measureItems(int width) {
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
	}

	/** The rows drawn now: the visible ones and, while scrolling, one more at each end. */
	private ItemRange getItemsRange() {
		return new ItemRange(currentItem - VISIBLE_ITEMS / 2 - 1, VISIBLE_ITEMS + 2);
	}

	/** Keeps the rows of the items in range, adds the missing ones; true if the rows changed. */
	private boolean buildItems() {
		if (viewAdapter == null) {
			return false;
		}
		ItemRange range = getItemsRange();
		int before = itemsLayout.getChildCount();
		int oldFirst = firstItem;
		firstItem = recycler.removeUnmatchedViews(itemsLayout, firstItem, range);
		if (itemsLayout.getChildCount() == 0) {
			firstItem = range.getFirst();
			addItemView(firstItem, false);
		}
		while (firstItem > range.getFirst()) {
			firstItem--;
			addItemView(firstItem, true);
		}
		for (int i = firstItem + itemsLayout.getChildCount(); i < range.getFirst() + range.getCount(); i++) {
			addItemView(i, false);
		}
		return firstItem != oldFirst || itemsLayout.getChildCount() != before;
	}

	private void addItemView(int index, boolean atTop) {
		int count = viewAdapter.getItemsCount();
		int item = index;
		if (cyclic && count > 0) {
			item = (index % count + count) % count;
		}
		boolean inRange = item >= 0 && item < count;
		View convertView = inRange ? recycler.getTopRecycledView() : recycler.getBottomRecycledView();
		View view = viewAdapter.getItem(inRange ? item : -1, convertView, itemsLayout);
		if (atTop) {
			itemsLayout.addView(view, 0);
		} else {
			itemsLayout.addView(view);
		}
	}
}
