/*
 * Pull-to-refresh container around a single content view. When the content cannot scroll any
 * further up, a downward drag is intercepted, and onTouchEvent moves the content down along a
 * damped curve while the header animation view grows to the same height. A release at or past
 * refreshDistance starts toRefreshAnimator, calls the listener and sets refreshing, after which
 * the layout intercepts every touch. A shorter release animates the content back to zero. The
 * content must be added through addView before addAnimationView attaches the header, because the
 * one-child check counts every child already present.
 */
package com.oa.eastfirst.ui.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;

@SuppressLint("WrongCall")
public class CircleRefreshLayout extends FrameLayout {

    private static String TAG = "pullToRefresh";
    private boolean refreshDisabled;
    /**
     * Defaults kept when the layout attributes are absent; the radius is passed unchanged to the
     * animation view.
     */
    private int backColor = 0xffff0000;
    private int foreColor = 0xffffffff;
    private int radius = 20;

    AnimationView animationView;
    View childView;
    private float lastY;
    private float downY;
    boolean refreshing;
    private ValueAnimator toRefreshAnimator;
    /**
     * Both are in pixels, converted in init from 120dp and 80dp. The content translation never
     * exceeds maxDragDistance, and a release at or beyond refreshDistance starts a refresh.
     */
    private float maxDragDistance;
    float refreshDistance;
    ValueAnimator backAnimator;
    /**
     * With factor 10 the curve is 1-(1-x)^20, so it is already close to 1 early in the drag.
     */
    DecelerateInterpolator interpolator = new DecelerateInterpolator(10);
    private OnRefreshListener refreshListener;

    public CircleRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public CircleRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        if (getChildCount() > 1) {
            throw new RuntimeException("you can only attach one child");
        }

        setAttrs(attrs);


        // For example, at density 2.0 these become 240px and 160px.
        maxDragDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, context.getResources().getDisplayMetrics());
        refreshDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, context.getResources().getDisplayMetrics());

        // Posted so that it runs on the UI thread after construction has finished.
        post(new CircleRefreshStartRunnable(this));

        WindowManager wm = (WindowManager) UiUtils.getContext().getSystemService(
                Context.WINDOW_SERVICE);
        // Display width in pixels, used in onTouchEvent to turn the finger's raw x into a fraction
        // of the screen.
        screenWidth = wm.getDefaultDisplay().getWidth();

    }

    private void setAttrs(AttributeSet attrs) {
        // Entries are read by index 0, 1 and 2 in styleable order, and each keeps the field's
        // default when its attribute is not set. recycle returns the array, so it must not be read
        // afterwards.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CirCleRefreshLayout);
        backColor = typedArray.getColor(0, backColor);
        foreColor = typedArray.getColor(1, foreColor);
        radius = typedArray.getInt(2, radius);

        typedArray.recycle();
    }

    /**
     * Creates the header at height 0, pinned to the top. It is attached through attachView so that
     * it never becomes childView, and then the animators are built now that both views can exist.
     */
    final void addAnimationView() {

        animationView = new AnimationView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        params.gravity = Gravity.TOP;
        animationView.setLayoutParams(params);

        attachView(animationView);
        animationView.setAniBackColor(backColor);
        animationView.setAniForeColor(foreColor);
        animationView.setRadius(radius);
        animationView.setSizes(80,40);

        setupAnimators();
    }

    /**
     * Returns without building anything when there is no content child. Because both addView and
     * addAnimationView call it, the later call made with childView set builds the animators.
     */
    private void setupAnimators() {
        if (childView == null){
            return;
        }

        //to refresh animator
        toRefreshAnimator = ValueAnimator.ofFloat(maxDragDistance, refreshDistance);
        toRefreshAnimator.addUpdateListener(new CircleRefreshTranslationListener(this));
        toRefreshAnimator.setDuration(200);

        //to back animator
        backAnimator = ValueAnimator.ofFloat(refreshDistance, 0);
        backAnimator.addUpdateListener(new CircleRefreshAnimationListener(this));
        backAnimator.setDuration(300);

        animationView.setOnViewAniDone(new CircleRefreshAnimationCallback(this));

    }

    /**
     * Calls FrameLayout's addView directly, which bypasses the override's one-child check and its
     * childView assignment.
     */
    private void attachView(View view) {
        super.addView(view);
    }

    @Override
    public void addView(View child) {
        // The header counts as a child too, so once it is attached any further addView call
        // throws.
        if (getChildCount() >= 1){
            throw new RuntimeException("you can only attach one child");
        }

        this.childView = child;
        super.addView(child);

        //attached a child, should setup animators
        setupAnimators();
    }

    private boolean canChildScrollUp() {
        if (childView == null) {
            return false;
        }
        // Direction -1 asks whether the content can still scroll toward its top. While it can,
        // drags belong to the content and not to the pull.
        return ViewCompat.canScrollVertically(childView, -1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // During a refresh every event is intercepted, so the content gets no touches until
        // refreshing is cleared.
        if (refreshing){
            return true;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // downY is also the origin of the pull distance in onTouchEvent.
                downY = ev.getY();
                lastY = downY;
                break;

            case MotionEvent.ACTION_MOVE:
                float dis = ev.getY() - downY;
                // Only a downward move (positive dis) is taken over, and only when the content is
                // at its top and refresh is enabled. After that, the gesture's events go to
                // onTouchEvent.
                if (dis > 0 && !canChildScrollUp()&&!refreshDisabled)
                    return true;
        }

        return super.onInterceptTouchEvent(ev);


    }

    public void setRefreshDisable(boolean disable){
        refreshDisabled = disable;
    }

    private boolean moved;
    private float rawDownY;
    private int screenWidth;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing) {
            return super.onTouchEvent(event);
        }
        // With refresh disabled, this branch only decides whether to consume events. A vertical
        // move of more than 15 raw pixels from the down point marks the gesture as moved, and the
        // up or cancel that ends it is then consumed, so the default release handling is skipped.
        // A smaller move returns false.
        if (refreshDisabled) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    rawDownY = event.getRawY();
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
                    float rawDistanceY = Math.abs(event.getRawY() - rawDownY);
                    if (rawDistanceY > 15) {
                        moved = true;
                        return true;
                    }
                    moved = false;
                    break;
            }
            return moved;
        }

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                return super.onTouchEvent(event);

            case MotionEvent.ACTION_MOVE:
                lastY = event.getY();
                float deltaY = lastY - downY;
                // The pull distance is clamped to [0, 2*maxDragDistance]. Example with
                // maxDragDistance 240px: deltaY 240 gives a fraction of 0.5 and an interpolation
                // of 1-0.5^20 ≈ 1, so realMoved ≈ 120. deltaY 480 or more gives a fraction of 1
                // and realMoved 240, which is the furthest the content can move.
                float distance = Math.min(2 * maxDragDistance, deltaY);
                distance = Math.max(0,distance);
                if (null != childView) {
                    float realMoved = distance * interpolator.getInterpolation(distance / 2 / maxDragDistance) / 2;
                    childView.setTranslationY(realMoved);
                    // The header height follows the content translation, so the header fills the
                    // gap opened above the content.
                    animationView.getLayoutParams().height = (int) (realMoved);
                    animationView.requestLayout();
                }
                // For example, rawX 540 on a 1080-pixel-wide display gives 0.5.
                float widthOffset = event.getRawX()/screenWidth;
                animationView.setWidthOffset(widthOffset);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (null != childView) {
                    // The translation reached is compared with refreshDistance, not the distance
                    // the finger travelled.
                    if (childView.getTranslationY() >= refreshDistance) {
                        // The isRunning check keeps a repeated release from restarting the
                        // animator.
                        if (toRefreshAnimator != null && !toRefreshAnimator.isRunning()) {
                            toRefreshAnimator.start();
                        }

                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }

                        // refreshing is not cleared in this class. Until it is,
                        // onInterceptTouchEvent takes every event and this method passes them to
                        // the default handling.
                        refreshing = true;
                        animationView.startRefreshAnimation();
                    } else {
                        float trans = childView.getTranslationY();
                        // A local animator that shadows the field and starts from the current
                        // translation, so the return begins exactly where the finger let go.
                        ValueAnimator backAnimator = ValueAnimator.ofFloat(trans, 0);
                        backAnimator.addUpdateListener(new CircleRefreshInterpolatorListener(this));
                        // The duration scales with the distance still to cover. Half of
                        // refreshDistance gives 150ms, and a translation of 0 gives 0ms.
                        long duration = (long) (300 * trans / refreshDistance);
                        backAnimator.setDuration(duration);
                        backAnimator.start();
                    }
                }
                break;
            default:
                return super.onTouchEvent(event);
        }
        // Move, up and cancel report the event as consumed, so the rest of the gesture keeps
        // arriving here.
        return true;
    }


    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public interface OnRefreshListener {
        public void onRefresh();
    }

}
