/*
 * Image view that pans with drags and keeps a list of crop highlights in step with the image's
 * transform. Its zoom and translation overrides copy or apply the same change to each highlight's
 * imageMatrix and refresh its screen rectangle, and onDraw paints their overlays over the image. A
 * down picks a highlight by handle, moves pan the image and resize or move that highlight, and the
 * up zooms so the highlight fills about 60% of the view and pans it back inside.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.soltetro.R;

import java.util.ArrayList;

public class JiangYuXiaoChuangGestureView extends ImageViewTouchBase {
    boolean enabled = true;

    /**
     * Highlights kept in step with the image. On a down, the first one whose handle test is not 1
     * takes the drag, and an empty list leaves moves as plain panning.
     */
    ArrayList<CropHighlightView> highlights = new ArrayList<CropHighlightView>();
    private static final String LOG_TAG = null;
    /**
     * Handle code from getHandleAt on the down. 32 selects Move mode, and the code is passed to
     * resizeOrMove on each move.
     */
    private int hitPart;
    CropHighlightView selected;
    /**
     * Position of the previous touch event, used to compute the per-move deltas.
     */
    private float lastX;
    private float lastY;
    Context context;

    public JiangYuXiaoChuangGestureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public JiangYuXiaoChuangGestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getDrawable() != null) {
            for (CropHighlightView hv : highlights) {
                hv.imageMatrix.set(getUnrotatedMatrix());
                hv.updateScreenRect();
                if (hv.isEnabled()) {
                    zoomToHighlight(hv);
                }
            }
        }
    }

    @Override
    protected void zoomTo(float scale, float centerX, float centerY) {
        super.zoomTo(scale, centerX, centerY);
        for (CropHighlightView hv : highlights) {
            hv.imageMatrix.set(getUnrotatedMatrix());
            hv.updateScreenRect();
        }
    }

    @Override
    protected void postTranslate(float deltaX, float deltaY) {
        super.postTranslate(deltaX, deltaY);
        for (CropHighlightView hv : highlights) {
            hv.imageMatrix.postTranslate(deltaX, deltaY);
            hv.updateScreenRect();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(LOG_TAG, "onTouchEvent" + event.getAction());
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastX = event.getX();
            lastY = event.getY();
            // pick the first highlight whose hit part is not 1
            for (CropHighlightView hv : highlights) {
                int edge = hv.getHandleAt(event.getX(), event.getY());
                if (edge == 1) {
                } else {
                    hitPart = edge;
                    selected = hv;
                    selected.setDragMode((edge == 32) ? CropHighlightView.DragMode.Move
                            : CropHighlightView.DragMode.Grow);
                    break;
                }
            }
            break;
        case MotionEvent.ACTION_UP:
            if (selected != null) {
                zoomToHighlight(selected);
                selected.setDragMode(CropHighlightView.DragMode.None);
            }
            selected = null;
            break;
        case MotionEvent.ACTION_MOVE: {
            Log.d(LOG_TAG, "X" + (event.getX() - lastX));
            float deltaX = event.getX() - lastX;
            float deltaY = event.getY() - lastY;
            panBy(deltaX, deltaY);
            lastX = event.getX();
            lastY = event.getY();
            refreshMatrix();
            if (selected != null) {
                selected.resizeOrMove(hitPart, deltaX, deltaY);
                lastX = event.getX();
                lastY = event.getY();
                if (hitPart == 32) {
                }
                keepInBounds(selected);
            }
            break;
        }
        }
        return true;
    }

    private void refreshMatrix() {

    }

    // pans the image so that the highlight stays inside the view
    private void keepInBounds(CropHighlightView hv) {
        Rect r = hv.screenRect;
        // Overflow past the left edge takes precedence over the right; for example, with getLeft
        // at 0 and r.left at -30, the image pans 30 to the right.
        int panDeltaX1 = Math.max(0, this.getLeft() - r.left);
        int panDeltaX2 = Math.min(0, this.getRight() - r.right);
        // The vertical limits are the view's top and bottom, each moved up by the action bar
        // default height.
        float deltaHeight = getContext().getResources().getDimension(R.dimen.abc_action_bar_default_height);
        int panDeltaY1 = (int) (this.getTop() - deltaHeight);
        int panDeltaY2 = (int) (this.getBottom() - deltaHeight);
        panDeltaY1 = Math.max(0, panDeltaY1 - r.top);
        panDeltaY2 = Math.min(0, panDeltaY2 - r.bottom);
        int panDeltaX = (panDeltaX1 != 0) ? panDeltaX1 : panDeltaX2;
        int panDeltaY = (panDeltaY1 != 0) ? panDeltaY1 : panDeltaY2;
        if (panDeltaX != 0 || panDeltaY != 0) {
            panBy(panDeltaX, panDeltaY);
        }
    }

    /**
     * Targets a scale at which the highlight covers 60% of the view along its tighter side, never
     * below 1. It animates only when that target differs from the current scale by more than 10%
     * of the target. For example, with a 1000x800 view, a 200x100 highlight and scale 1, min(3,
     * 4.8) gives 3, and |3 - 1| / 3 is about 0.67, so it zooms to 3 around the crop rectangle's
     * mapped centre. keepInBounds then runs in either case.
     */
    private void zoomToHighlight(CropHighlightView hv) {
        Rect r = hv.screenRect;
        float width = r.width();
        float height = r.height();

        float canvasWidth = this.getWidth();
        float canvasHeight = this.getHeight();

        float scaleFactor = Math.min(canvasWidth / width * .6F, canvasHeight / height * .6F);
        scaleFactor = Math.max(1.0F, scaleFactor * getScale());
        if (Math.abs(scaleFactor - getScale()) / scaleFactor > 0.1) {
            float[] coordinates = new float[] { hv.cropRect.centerX(), hv.cropRect.centerY(), };
            getUnrotatedMatrix().mapPoints(coordinates);
            zoomTo(scaleFactor, coordinates[0], coordinates[1], 300.0F);
        }
        keepInBounds(hv);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (CropHighlightView hv : highlights) {
            hv.drawCropOverlay(canvas);
        }
    }
}
