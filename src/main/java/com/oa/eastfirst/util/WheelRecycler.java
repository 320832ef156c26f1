package com.oa.eastfirst.util;

import android.view.View;
import android.widget.LinearLayout;

import com.oa.eastfirst.ui.widget.AbstractWheel;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps item views removed from the wheel in two caches so they can be reused instead of built
 * again.
 */
public class WheelRecycler {

	private static final String TAG = WheelRecycler.class.getName();
	
    // Cached items
    private List<View> topRecycled;
    private List<View> bottomRecycled;
    
 // Wheel view
    private AbstractWheel wheel;

    /**
     * Constructor
     */
    public WheelRecycler(AbstractWheel abstractWheel) {
        wheel = abstractWheel;
    }

    /**
     * Removes the views whose index is outside the range and recycles them
     * @param layout the layout holding the item views
     * @param firstItem index of the first view in the layout
     * @param other the range of items to keep
     * @return the new index of the first view
     */
    public int removeUnmatchedViews(LinearLayout layout, int firstItem, ItemRange other) {
        int index = firstItem;
        // i advances only when a child is kept, because removeViewAt shifts later children down.
        // index advances on every pass, so it follows each child's wheel position. Example:
        // firstItem 3, range 4..6: the child at index 3 is removed and firstItem becomes 4.
        for (int i = 0; i < layout.getChildCount();) {
            if (!other.contains(index)) {
                recycleView(layout.getChildAt(i), index);
                layout.removeViewAt(i);
                // Only removals at position 0 move firstItem forward.
                if (i == 0) { // first item
                    firstItem++;
                }
            } else {
                i++; // go to next item
            }
            index++;
        }
        return firstItem;
    }

    /**
     * Gets view from top cache
     * @return the cached view
     */
    public View getTopRecycledView() {
        return pollView(topRecycled);
    }

    /**
     * Gets view from bottom cache
     * @return the cached view
     */
    public View getBottomRecycledView() {
        return pollView(bottomRecycled);
    }

    /**
     * Clears both caches
     */
    public void clearRecycled() {
        if (topRecycled != null) {
            topRecycled.clear();
        }
        if (bottomRecycled != null) {
            bottomRecycled.clear();
        }
    }

    /**
     * Adds view to specified cache.
     * @param view the view to be cached
     * @param cache the cache list
     * @return the cache list
     */
    private List<View> addToList(View view, List<View> cache) {
        if (cache == null) {
            cache = new LinkedList<View>();
        }

        cache.add(view);

        return cache;
    }

    /**
     * Adds view to one of the caches
     * @param view the view to be cached
     * @param index index of this view in the wheel
     */
    private void recycleView(View view, int index) {
        int count = wheel.getViewAdapter().getItemsCount();

        // Views outside the items of a non-cyclic wheel go to the bottom cache; every other view
        // goes to the top cache.
        if ((index < 0 || index >= count) && !wheel.isCyclic()) {
            // index is outside the items and the wheel isn't cyclic
            bottomRecycled = addToList(view, bottomRecycled);
        } else {
            // view should be rotated
            while (index < 0) {
                index += count;
            }
            index %= count;
            
            topRecycled = addToList(view, topRecycled);
        }
    }

    /**
     * Removes view from passed cache
     * @param cache the cache
     * @return the first view in cache
     */
    private View pollView(List<View> cache) {
        View view = null;
        if (cache != null && cache.size() > 0) {
            view = cache.get(0);
            cache.remove(0);
        }

        return view;
    }
}
