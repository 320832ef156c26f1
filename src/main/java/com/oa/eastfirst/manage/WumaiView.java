/*
 * Animates haze as twenty copies of one sand bitmap drifting upward from the bottom at random
 * speeds. The one-argument constructor loads the bitmap, takes the screen size and seeds the
 * points. points and speeds are parallel arrays indexed by particle. A WumaiHandler message loop
 * invalidates every 30 ms after a 600 ms start delay. Each onDraw draws every point and then moves
 * it up, sending it back to the bottom once it reaches the top.
 */
package com.oa.eastfirst.manage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;

import java.util.Random;

/**
 * 功能：自定义 雾霾 动画
 */

public class WumaiView extends View {
    private static final Random RANDOM = new Random();

    /**
     * count sets the sizes of the points and speeds arrays when the view is created, and both
     * loops use it as their limit.
     */
    private int count = 20;
    Bitmap sandBitmap = null;
    int viewHeight = 0;
    int viewWidth = 0;
    Point[] points = new Point[count];
    int[] speeds = new int[count];
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Context context;
    private WumaiHandler handler = new WumaiHandler();
    private boolean animating = false;

    public WumaiView(Context context) {
        super(context);
        this.context = context;
        paint.setARGB(255, 255, 255, 255);
        paint.setTextAlign(Paint.Align.CENTER);
        sandBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.sand_xl)).getBitmap();
        viewWidth = BaseApplication.screenWidth;
        viewHeight = BaseApplication.screenHeight;
        initPoints();
    }

    public WumaiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initPoints() {
        for (int i = 0; i < count; i++) {
            points[i] = new Point();
            int m = viewWidth ;
            points[i].x = RANDOM.nextInt(m);

            // Each speed is a random whole number of pixels below the pixel value of 3 dp.
            int speed = UiUtils.dpToPx(3.0);
            int speeds2 = RANDOM.nextInt(speed);
            speeds[i] = speeds2;
            // Even indices start up to 30 dp above the bottom edge and odd ones start exactly on
            // it, so the first particles are staggered.
            if (i % 2 == 0) { // 间隔发雾
                int a = UiUtils.dpToPx(30.0);
                int b = RANDOM.nextInt(a);
                points[i].y = viewHeight - b;
            } else {
                points[i].y = viewHeight;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < count; i++) {
            if (points[i].y <= 0 || points[i].x >= viewWidth) {
                // When a point is sent back, the parity is swapped: even points restart exactly at
                // the bottom and odd ones up to 30 dp above it.
                if (i % 2 == 0) {
                    points[i].y = viewHeight;
                } else {
                    int a = UiUtils.dpToPx(30.0);
                    int b = RANDOM.nextInt(a);
                    points[i].y = viewHeight - b;
                }
            }

            canvas.drawBitmap(sandBitmap, points[i].x, points[i].y, paint);
            // The point moves only after it is drawn, so each frame shows it where the previous
            // frame left it.
            points[i].y -= speeds[i];// -speed
        }
    }

    public void startAnimation() {//开始动画
        animating = true;
        handler.scheduleNext(600); //Idle time before starting the animation
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The 30 ms loop restarts on reattach only if startAnimation ran and no frame is already
        // queued.
        if (animating && !handler.hasMessages(0)) {
            handler.scheduleNext(30);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeMessages(0);
    }

    class WumaiHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            //Force a redraw
            invalidate();
            //Sleep waiting queue message
            scheduleNext(30);
        }

        public void scheduleNext(long delayMillis) {
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }
    }
}
