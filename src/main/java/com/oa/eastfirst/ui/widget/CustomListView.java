/*
 * ListView that, while refresh is disabled, ignores scrollTo and consumes vertical drags of more
 * than 15 raw pixels together with the release that ends them. With refresh enabled it behaves as
 * a plain ListView.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class CustomListView extends ListView{

    private boolean refreshDisabled;
    private float downRawY;
    private boolean moved;

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRefreshDisable(boolean disable){
        refreshDisabled = disable;
    }

    /**
     * While refresh is disabled, scrollTo calls are dropped and the view's scroll offset stays
     * where it is.
     */
    @Override
    public void scrollTo(int x, int y) {
        if (!refreshDisabled) {
            super.scrollTo(x, y);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The down event records the raw y and goes to the default handling, so presses still
        // register. A move of more than 15 raw pixels from that point marks the gesture as moved
        // and is consumed, and the up or cancel after it is consumed too. A smaller move returns
        // false without reaching the default handling.
        if (refreshDisabled) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    downRawY = event.getRawY();
                    moved = false;
                    return super.onTouchEvent(event);

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!moved) {
                        return super.onTouchEvent(event);
                    } else {
                        return true;
                    }

                case MotionEvent.ACTION_MOVE:
                    float rawDistanceY = Math.abs(event.getRawY() - downRawY);
                    if (rawDistanceY > 15) {
                        moved = true;
                        return true;
                    }
                    moved = false;
                    break;
            }
            return moved;
        }

        return super.onTouchEvent(event);
    }

}
