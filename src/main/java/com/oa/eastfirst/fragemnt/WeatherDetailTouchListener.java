/*
 * Watches touches on the horizontal scroller of the weather detail page. A leftward swipe made at
 * the scroller's right end tells the index listener to change page.
 */
package com.oa.eastfirst.fragemnt;

import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

class WeatherDetailTouchListener implements View.OnTouchListener {

    final WeatherDetailFragment fragment;

    WeatherDetailTouchListener(WeatherDetailFragment weatherdetailfragment) {
        fragment = weatherdetailfragment;
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            fragment.touchDownX = (int) event.getX();
            break;
        case MotionEvent.ACTION_MOVE:

            int hWidth = ((HorizontalScrollView) v).getChildAt(0)
                    .getMeasuredWidth();
            // The end test allows 2 pixels of slack. The finger must then be more than 50 pixels
            // left of where it went down, for example down at 400 and now at 340.
            if (hWidth <= v.getScrollX() + v.getWidth() + 2) {
                float moveDeltaX = fragment.touchDownX - event.getX();
                if (moveDeltaX > 50 && fragment.indexListener != null) {
                    fragment.indexListener.onIndexChanged(fragment.index);
                }
            }
            break;
        default:
            break;
        }
        // Returning false leaves the event to the scroll view, so normal scrolling still works.
        return false;
    }

}
