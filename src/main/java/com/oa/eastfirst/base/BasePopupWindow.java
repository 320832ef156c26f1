/*
 * Provides an abstract full-screen, non-focusable popup whose root AbsoluteLayout holds a
 * subclass-supplied content view and an inflated top view carrying an arrow image. The popup is
 * placed either at an offset from a parent view or centered. Callers size the content with
 * setSize, then show or hide it through delayedShow, delayedShowCenter or delayedDismiss. These
 * share one Handler-based timer, so at most one delayed action is pending at a time. Each show
 * rebuilds the root's children at absolute coordinates and records the content's bounds, which the
 * touch interceptor uses to decide when a press dismisses the popup.
 */
package com.oa.eastfirst.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ui.helper.AlphaHelper;
import com.soltetro.R;
import com.songheng.framework.util.Logger;

public abstract class BasePopupWindow extends PopupWindow {

    protected Context mContext;

    /**
     * The window's only content view; every show clears it and re-adds the children at absolute
     * positions.
     */
    protected AbsoluteLayout mRootView;

    protected View mContentView;

    protected View mTopView;

    /**
     * Anchor for showAtLocation and the source of the popup's position; show and showCenter do
     * nothing while it is null.
     */
    protected View mParent;

    /**
     * MeasureSpec modes for the content view, used both for its initial layout params and for
     * measuring it in setSize.
     */
    protected int mWidthMeasureSpecMode;

    protected int mHeightMeasureSpecMode;

    protected PopupWindowTimer mPopupWindowTimer;

    /**
     * Content bounds in root coordinates from the latest packingView or packingViewCenter; the
     * rectangle stays empty until the first show.
     */
    protected Rect mContentViewRect;

    private ImageView mArrowsIv;

    /**
     * Intercepts every touch on the popup window: returning true consumes the event, and false
     * lets the popup's own views handle it.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean processFlag = false;
            int x = (int) event.getX();
            int y = (int) event.getY();

            int statusBarHeight = getStatusBarHeight();
            // A press outside the screen-sized area dismisses the popup. Example: with
            // mWidthPixels 1080, a down at x = 1080 counts as outside because the test is x >=
            // mWidthPixels.
            if (event.getAction() == MotionEvent.ACTION_DOWN
                    && ((x < 0) || (x >= mWidthPixels) || (y + statusBarHeight < 0)
                    || (y + statusBarHeight >= mHeightPixels))) {
                dismiss();
                processFlag = true;
            } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                processFlag = true;
            } else {
                // A press that lands inside the content's recorded bounds also dismisses; presses
                // elsewhere on the root fall through to its views.
                if (event.getAction() == MotionEvent.ACTION_DOWN && mContentViewRect != null && mContentViewRect.contains(x, y)) {
                    dismiss();
                    processFlag = true;
                }
            }
            return processFlag;
        }
    };

    /**
     * Display size captured by fullScreen; it is both the window size and the bounds that the
     * touch interceptor tests.
     */
    private int mWidthPixels;

    private int mHeightPixels;

    /**
     * Runtime class name, so each subclass logs under its own tag.
     */
    private String mTag = getClass().getName();

    private View mNightView;

    /**
     * Called from the base constructor, so an override runs before the subclass's own field
     * initializers and constructor body and must not depend on them.
     */
    protected abstract View onCreateContentView();

    public int getStatusBarHeight() {
        Rect frame = new Rect();
        return frame.top;
    }

    /**
     * The content view is created first and the top view is stacked above it in the root; both sit
     * at (0,0) until the first show repositions them.
     */
    public BasePopupWindow(Context context, View parent, int widthMeasureSpecMode, int heightMeasureSpecMode) {
        super(context);
        mContext = context;
        mParent = parent;
        mWidthMeasureSpecMode = widthMeasureSpecMode;
        mHeightMeasureSpecMode = heightMeasureSpecMode;
        mPopupWindowTimer = new PopupWindowTimer();
        // Not focusable and with no input method, so the popup takes neither the keyboard nor key
        // focus.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setTouchInterceptor(mOnTouchListener);
        setFocusable(false);
        mContentViewRect = new Rect();
        mRootView = new AbsoluteLayout(mContext);
        mContentView = onCreateContentView();
        // Example: widthMeasureSpecMode EXACTLY gives MATCH_PARENT, and any other mode gives
        // WRAP_CONTENT.
        final AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(getParamsWidthHeight(mWidthMeasureSpecMode), getParamsWidthHeight(mHeightMeasureSpecMode), 0, 0);
        mRootView.addView(mContentView, params);
        mTopView = getTopView();
        final AbsoluteLayout.LayoutParams params2 = new AbsoluteLayout.LayoutParams(getParamsWidthHeight(View.MeasureSpec.AT_MOST), getParamsWidthHeight(View.MeasureSpec.AT_MOST), 0, 0);
        mRootView.addView(mTopView, params2);
        setContentView(mRootView);
        // Sizes the window to the whole display, so the superclass getWidth and getHeight report
        // the display size.
        fullScreen();
    }

    @SuppressWarnings("deprecation")
    private void fullScreen() {
        // Uses the deprecated Display getters to read the default display's size in pixels.
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        mWidthPixels = display.getWidth();
        mHeightPixels = display.getHeight();
        setWidth(mWidthPixels);
        setHeight(mHeightPixels);
    }

    /**
     * Maps a MeasureSpec mode to a layout-params dimension; an unknown mode falls through to
     * WRAP_CONTENT, like AT_MOST and UNSPECIFIED.
     */
    private int getParamsWidthHeight(int measureSpecMode) {
        int flag = 0;
        switch (measureSpecMode) {
            case View.MeasureSpec.EXACTLY:
                flag = ViewGroup.LayoutParams.MATCH_PARENT;
                break;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
            default:
                flag = ViewGroup.LayoutParams.WRAP_CONTENT;
                break;
        }
        return flag;
    }

    /**
     * These are plain methods rather than PopupWindow callbacks, so they act only when a caller
     * forwards key events. The down event is consumed while showing so that the matching up can
     * dismiss; otherwise false lets the caller keep handling it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
            return true;
        }
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean processFlag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
            dismiss();
            processFlag = true;
        }
        return processFlag;
    }


    /**
     * Call this before showing: packingView and packingViewCenter lay out with measured sizes,
     * which stay 0 until a measure pass. The width and height are upper bounds for the top view,
     * while the content uses the constructor's modes; for example, EXACTLY with a width of 400
     * forces 400 pixels.
     */
    public void setSize(int width, int height) {
        if (mContentView != null) {
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
            mTopView.measure(widthMeasureSpec, heightMeasureSpec);
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, mWidthMeasureSpecMode);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, mHeightMeasureSpecMode);
            mContentView.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public View getParentView() {
        return mParent;
    }

    /**
     * Reports the content's measured size, not the window's; code that needs the full-screen
     * window size calls super.getHeight instead. Returns 0 before setSize has run.
     */
    @Override
    public int getHeight() {
        return mContentView != null ? mContentView.getMeasuredHeight() : 0;
    }

    @Override
    public int getWidth() {

        return mContentView != null ? mContentView.getMeasuredWidth() : 0;
    }

    /**
     * Inflated without a parent; the arrow ImageView is kept for the setArrowsIcon, getArrowsIcon
     * and setAlpha methods.
     */
    private View getTopView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View topView = inflater.inflate(R.layout.popup_window_top_view, null);
        mArrowsIv = (ImageView) topView.findViewById(R.id.iv_popupWindowTopView_arrows);
        return topView;
    }


    /**
     * Puts the content at the parent's screen position plus the requested offset, centers the top
     * view horizontally over the parent at the same top edge, and adds a hidden translucent
     * overlay over the content area. Example: offset {10,20} with the parent on screen at {0,100}
     * puts the content at (10,120); a parent width of 300 and a top width of 40 give topX =
     * (300-40)/2 + 0 = 130.
     */
    private void packingView(int[] positionInParent, int[] positionOnScreen) {
        if (mParent != null && mContentView != null) {
            // Clearing first lets repeated shows re-add the same views, since adding a view that
            // already has a parent throws.
            mRootView.removeAllViews();
            int contentX = positionInParent[0] + positionOnScreen[0];
            int contentY = positionInParent[1] + positionOnScreen[1];
            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(mContentView.getMeasuredWidth(), mContentView.getMeasuredHeight(), contentX, contentY);
            mRootView.addView(mContentView, params);
            // Stored in the same coordinates the touch interceptor reads, so a press inside these
            // bounds dismisses.
            mContentViewRect.set(contentX, contentY, contentX + mContentView.getMeasuredWidth(), contentY + mContentView.getMeasuredHeight());
            int topX = (mParent.getWidth() - mTopView.getMeasuredWidth()) / 2 + positionOnScreen[0];
            int topY = positionInParent[1] + positionOnScreen[1];
            // When the top view is wider than the parent and the parent sits near the left edge,
            // topX goes negative, so it is clamped to 0.
            if (topX < 0) {
                topX = 0;
            }
            AbsoluteLayout.LayoutParams params2 = new AbsoluteLayout.LayoutParams(mTopView.getMeasuredWidth(), mTopView.getMeasuredHeight(), topX, topY);
            mRootView.addView(mTopView, params2);
            int overlyX = positionInParent[0] + positionOnScreen[0];
            int overlyY = positionInParent[1] + positionOnScreen[1];
            AbsoluteLayout.LayoutParams params1 = new AbsoluteLayout.LayoutParams(mContentView.getMeasuredWidth(), mContentView.getMeasuredHeight(), overlyX, overlyY);
            // A new overlay is created on every layout; it covers exactly the content's rectangle
            // and starts out GONE.
            mNightView = new View(mContext);
            mNightView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mNightView.setBackgroundColor(mContext.getResources().getColor(R.color.translucence));
            mRootView.addView(mNightView, params1);
            mNightView.setVisibility(View.GONE);
        }
    }

    /**
     * Only the content view is re-added, so the top view and the overlay are absent in centered
     * mode.
     */
    private void packingViewCenter() {
        if (mParent != null && mContentView != null) {
            mRootView.removeAllViews();

            // centered within the full-screen popup window size
            int contentX = (super.getWidth() - mContentView.getMeasuredWidth()) / 2;
            int contentY = (super.getHeight() - mContentView.getMeasuredHeight()) / 2;
            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(mContentView.getMeasuredWidth(), mContentView.getMeasuredHeight(), contentX, contentY);
            mRootView.addView(mContentView, params);
            mContentViewRect.set(contentX, contentY, contentX + mContentView.getMeasuredWidth(), contentY + mContentView.getMeasuredHeight());
        }
    }

    private void show(int[] positionInParent) {
        if (mParent != null) {
            // onReset runs before any layout so subclasses can restore their state for each show.
            onReset();
            int[] positionInWindow = new int[2];
            int[] positionOnScreen = new int[2];
            mParent.getLocationInWindow(positionInWindow);
            mParent.getLocationOnScreen(positionOnScreen);
            int statusBarHeight = getStatusBarHeight();
            // The value from getStatusBarHeight is subtracted from the screen y before both the
            // layout and the offsets below use it.
            positionOnScreen[1] = positionOnScreen[1] - statusBarHeight;
            packingView(positionInParent, positionOnScreen);
            // Example, after that subtraction: parent at (0,150) on screen and (0,50) in its
            // window gives dx 0 and dy 100, so the popup is shown at offset (0,-100).
            int dx = positionOnScreen[0] - positionInWindow[0];
            int dy = positionOnScreen[1] - positionInWindow[1];
            showAtLocation(mParent, Gravity.TOP | Gravity.LEFT, -dx, -dy);
        }
    }

    /**
     * Uses the same offset arithmetic as show, but centers the content and uses the parent only as
     * the anchor.
     */
    private void showCenter() {
        if (mParent != null) {
            onReset();
            int[] positionInWindow = new int[2];
            int[] positionOnScreen = new int[2];
            mParent.getLocationInWindow(positionInWindow);
            mParent.getLocationOnScreen(positionOnScreen);
            int statusBarHeight = getStatusBarHeight();
            positionOnScreen[1] = positionOnScreen[1] - statusBarHeight;
            packingViewCenter();
            int dx = positionOnScreen[0] - positionInWindow[0];
            int dy = positionOnScreen[1] - positionInWindow[1];
            showAtLocation(mParent, Gravity.TOP | Gravity.LEFT, -dx, -dy);
        }
    }

    /**
     * Hook called at the start of every show; the default does nothing.
     */
    protected void onReset() {

    }

    /**
     * Cancels any pending timer action first, so only the latest request survives. A delay of 0 or
     * less shows at once on the calling thread; otherwise the offset is copied and the show runs
     * later on the timer's Looper.
     */
    public void delayedShow(long delayed, int[] positionInParent) {
        if (mPopupWindowTimer.isPending()) {
            mPopupWindowTimer.removeTimer();
        }
        if (delayed <= 0) {
            show(positionInParent);
        } else {
            mPopupWindowTimer.startTimerShow(delayed, positionInParent);
        }
    }

    public void delayedShowCenter(long delayed) {
        if (mPopupWindowTimer.isPending()) {
            mPopupWindowTimer.removeTimer();
        }
        if (delayed <= 0) {
            showCenter();
        } else {
            mPopupWindowTimer.startTimerShowCenter(delayed);
        }
    }

    /**
     * A pending show is not dropped: when the delay is non-zero and the pending action is not a
     * hide, the show runs immediately before the hide is scheduled. With a delay of 0 the pending
     * action is simply cancelled. Example: delayedShow(500, p) followed by delayedDismiss(300)
     * shows now and dismisses 300 ms later.
     */
    public void delayedDismiss(long delayed) {
        if (mPopupWindowTimer.isPending()) {
            mPopupWindowTimer.removeTimer();
            int action = mPopupWindowTimer.getAction();
            if (0 != delayed && PopupWindowTimer.ACTION_HIDE != action) {
                mPopupWindowTimer.run();
            }
        }

        if (delayed <= 0) {

            dismiss();
        } else {

            mPopupWindowTimer.startTimerHide(delayed);
        }
    }

    /**
     * Cancels a pending delayed show or dismiss without running it.
     */
    public void removeTimer() {
        if (mPopupWindowTimer.isPending()) {
            mPopupWindowTimer.removeTimer();
        }
    }

    public void setArrowsIcon(Drawable drawable) {
        mArrowsIv.setImageDrawable(drawable);
    }

    public void setArrowsIcon(int resId) {
        mArrowsIv.setImageResource(resId);
    }

    public void setArrowsIcon(Bitmap bitmap) {
        mArrowsIv.setImageBitmap(bitmap);
    }

    /**
     * Skips the alpha change when the top view has no arrow view.
     */
    public void setAlpha(int i) {
        if (mArrowsIv != null) {
            AlphaHelper.setAlpha(mArrowsIv, i);
        }
    }

    public Drawable getArrowsIcon() {
        return mArrowsIv.getDrawable();
    }

    protected void setOutsideBackgroundColor(int bgColor) {
        // Colors the whole full-screen root, which is the area around the content.
        mRootView.setBackgroundColor(bgColor);
    }

    protected void setOutsideBackgroundDrawable(Drawable drawable) {
        mRootView.setBackgroundDrawable(drawable);
    }

    protected void setOutsideBackgroundResource(int resid) {
        mRootView.setBackgroundResource(resid);
    }

    protected void log(String msg) {
        // Logger receives mTag, so each message carries the concrete subclass name.
        Logger.debug(mTag, msg);
    }

    protected void log(String msg, Throwable tr) {
        Logger.debug(mTag, msg, tr);
    }

    protected void logError(String msg) {
        Logger.error(mTag, msg);
    }

    protected void logError(String msg, Throwable tr) {
        Logger.error(mTag, msg, tr);
    }


    protected void logError(Throwable tr) {
        Logger.printStackTrace(mTag, tr);
    }

    /**
     * Built with the no-argument Handler constructor, so it posts to the Looper of the thread that
     * constructed the popup, and that thread must have one. It is also its own Runnable, so an
     * instance holds only one posted action at a time.
     */
    private class PopupWindowTimer extends Handler implements Runnable {

        public static final int ACTION_SHOW = 1;

        public static final int ACTION_SHOW_CENTER = 3;

        public static final int ACTION_HIDE = 2;

        /**
         * Private copy of the caller's offset, so later changes to the caller's array cannot
         * affect a pending show.
         */
        private int[] mPositionInParent = new int[2];

        /**
         * Set when an action is posted and cleared when it runs or is removed; delayedShow,
         * delayedShowCenter and delayedDismiss read it before cancelling.
         */
        private boolean mTimerPending = false;

        private int mAction;

        public void startTimerShow(long delayed, int[] positionInParent) {
            mAction = ACTION_SHOW;
            mPositionInParent[0] = positionInParent[0];
            mPositionInParent[1] = positionInParent[1];
            postDelayed(this, delayed);
            mTimerPending = true;
        }

        public void startTimerShowCenter(long delayed) {
            mAction = ACTION_SHOW_CENTER;
            postDelayed(this, delayed);
            mTimerPending = true;
        }

        public void startTimerHide(long delayed) {
            mAction = ACTION_HIDE;
            postDelayed(this, delayed);
            mTimerPending = true;
        }

        public boolean isPending() {
            return mTimerPending;
        }

        /**
         * Returns true only if an action was pending; removeCallbacks cancels the posted run.
         */
        public boolean removeTimer() {
            boolean successFlag = false;
            if (mTimerPending) {
                mTimerPending = false;
                removeCallbacks(this);
                successFlag = true;
            }
            return successFlag;
        }

        public int getAction() {
            return mAction;
        }

        @Override
        public void run() {
            switch (mAction) {
                case ACTION_SHOW:
                    show(mPositionInParent);
                    break;
                case ACTION_HIDE:
                    dismiss();
                    break;
                case ACTION_SHOW_CENTER:
                    showCenter();
                    break;
                default:
                    break;
            }
            mTimerPending = false;
        }

    }

}
