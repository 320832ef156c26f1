/*
 * Draws the pull header as one view: onDraw fills the header colour, then draws one of three ring
 * states. endOfRefreshing wins and shows a full circle; refreshing shows a 270-degree arc that
 * turns and asks for the next frame; otherwise an arc from the top sweeps 360 degrees times the
 * percent. setPercent and startRefreshing clear the end state, so a new pull replaces the closed
 * ring.
 */
package com.oa.eastfirst.pulltorefresh.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The loading header: a ring near its bottom edge that fills as the pull grows (percent 0..1),
 * spins while refreshing and closes when the refresh ends.
 */
public class LifeTweenAnimLoadingLayout extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final float density;
    private int headerColor = Color.TRANSPARENT;
    private float percent;
    private boolean refreshing;
    private boolean endOfRefreshing;
    private float rotation;

    public LifeTweenAnimLoadingLayout(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        paint.setColor(Color.WHITE);
    }

    public void setPercent(float percent) {
        // Clamped to 0..1, so a pull beyond the header's height still draws just one full ring.
        this.percent = Math.max(0f, Math.min(1f, percent));
        endOfRefreshing = false;
        invalidate();
    }

    public void startRefreshing() {
        refreshing = true;
        endOfRefreshing = false;
        invalidate();
    }

    public void stopRefreshing() {
        refreshing = false;
        invalidate();
    }

    public void setEndOfRefreshing(boolean end) {
        endOfRefreshing = end;
        invalidate();
    }

    public void setHeaderColor(int color) {
        headerColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(headerColor);
        float radius = 12 * density;
        float cx = getWidth() / 2f;
        // The ring centre sits 30 dp above the bottom edge, the part of the header that comes into
        // view first.
        float cy = getHeight() - 30 * density;
        ring.set(cx - radius, cy - radius, cx + radius, cy + radius);
        if (endOfRefreshing) {
            canvas.drawOval(ring, paint);
        } else if (refreshing) {
            canvas.drawArc(ring, rotation, 270f, false, paint);
            // Each drawn frame turns the arc 10 degrees, so the speed follows the frame rate;
            // postInvalidateOnAnimation keeps frames coming until refreshing is cleared.
            rotation = (rotation + 10f) % 360f;
            postInvalidateOnAnimation();
        } else {
            // -90 starts at the top; percent 0.5 sweeps 180 degrees, half the ring.
            canvas.drawArc(ring, -90f, 360f * percent, false, paint);
        }
    }
}
