/*
 * Builds a vertical layout with a 60 dp loading header first and the subclass's refreshable view
 * second, hiding the header with a negative top padding until the layout scrolls. Touches are
 * intercepted only while the subclass reports its view at its top and the finger has moved down
 * past the touch slop. onTouchEvent then scrolls the layout by half the pull and passes the header
 * its fill percent. A release at or past the header's height calls startRefreshing, which keeps
 * the header open and calls the listener until setRefreshing(false) or onRefreshComplete scrolls
 * back.
 */
package com.oa.eastfirst.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.oa.eastfirst.pulltorefresh.internal.LifeTweenAnimLoadingLayout;

/**
 * A vertical layout holding a loading header above one refreshable view. Pulling the view down
 * from its top reveals the header; releasing past the header's height starts a refresh and calls
 * the listener. Children declared in a layout file go into the refreshable view.
 */
public abstract class PullToRefreshBase<V extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Finger movement is divided by this, so dragging 240 px scrolls the layout 120 px.
     */
    private static final float FRICTION = 2.0f;

    private final LifeTweenAnimLoadingLayout header;
    private final int headerHeight;
    private final int touchSlop;
    V refreshableView;
    private OnRefreshListener<V> refreshListener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp in pixels, e.g. 120 on a density-2 screen; it is also the pull that starts a
        // refresh.
        headerHeight = Math.round(getResources().getDisplayMetrics().density * 60);
        header = new LifeTweenAnimLoadingLayout(context);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        // The negative padding puts the header above the top edge; scrolling to -headerHeight
        // brings it fully into view.
        setPadding(0, -headerHeight, 0, 0);
    }

    protected abstract V createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its top, so a downward pull reveals the header. */
    protected abstract boolean isReadyForPull();

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // While the constructor runs, refreshableView is still null for the header and equal to
        // the child for the view itself, so both go to this layout; children added later, such as
        // ones inflated from a layout file, go into the refreshable view when it is a ViewGroup.
        if (refreshableView instanceof ViewGroup && child != refreshableView) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final V getRefreshableView() {
        return refreshableView;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void setOnRefreshListener(OnRefreshListener<V> listener) {
        refreshListener = listener;
    }

    /** true shows the refreshing header and calls the listener, as a pull would; false ends it. */
    public final void setRefreshing(boolean refreshing) {
        if (!refreshing) {
            onRefreshComplete();
        } else if (!this.refreshing) {
            startRefreshing();
        }
    }

    public final void onRefreshComplete() {
        refreshing = false;
        header.stopRefreshing();
        // Makes the header draw a closed ring until the next setPercent or startRefreshing.
        header.setEndOfRefreshing(true);
        scrollTo(0, 0);
    }

    private void startRefreshing() {
        refreshing = true;
        scrollTo(0, -headerHeight);
        header.setPercent(1f);
        header.startRefreshing();
        if (refreshListener != null) {
            refreshListener.onPullToRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = ev.getY();
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // Interception needs no running refresh, a downward move beyond the touch slop from
            // the down point, and the view at its top; after that the rest of the gesture comes to
            // onTouchEvent.
            if (!refreshing && ev.getY() - downY > touchSlop && isReadyForPull()) {
                dragging = true;
            }
            break;
        default:
            dragging = false;
            break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = ev.getY();
            return !refreshing && isReadyForPull();
        case MotionEvent.ACTION_MOVE:
            if (refreshing) {
                return false;
            }
            dragging = true;
            // Upward movement clamps to 0; e.g. a 150 px drag gives pull 75 and percent 75/120 =
            // 0.625 with a 120 px header.
            int pull = (int) Math.max(0, (ev.getY() - downY) / FRICTION);
            scrollTo(0, -pull);
            header.setPercent((float) pull / headerHeight);
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (!dragging) {
                return false;
            }
            dragging = false;
            // getScrollY is negative while the header shows, so its negation is the pull; a
            // shorter pull springs back with the ring emptied.
            if (!refreshing && -getScrollY() >= headerHeight) {
                startRefreshing();
            } else if (!refreshing) {
                header.setPercent(0f);
                scrollTo(0, 0);
            }
            return true;
        default:
            return dragging;
        }
    }
}
