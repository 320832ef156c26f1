/*
 * Animates bitmap particles falling down the screen, used for both rain and snow. configure sizes
 * the flake array and seeds each flake along the top edge, and it must run before the first
 * onDraw, which reads that array. A SnowHandler message loop calls invalidate every frameDelay ms.
 * Each onDraw moves every flake down and redraws it, wrapping it back to the top once it leaves
 * the bounds. Detaching from the window drops the pending frame, and reattaching restarts the loop
 * if startAnimation was called.
 */
package com.oa.eastfirst.manage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.oa.eastfirst.application.BaseApplication;

import java.util.Random;

/**
 * 功能： 天气 自定义下雪动画
 */

public class SnowView extends View {

    private static final Random RANDOM = new Random();

    private SnowFlake flakes[];
    int flakeCount = 40;
    int frameDelay = 200;
    Bitmap bitmapSmall = null;
    Bitmap bitmapMedium = null;
    Bitmap bitmapLarge = null;
    Bitmap bitmapExtra = null;
    private final Paint paint = new Paint();
    /**
     * The bounds are the screen size less a margin; for example, a 1080×1920 screen gives 1030
     * wide and 1820 high. Only the five-argument constructor sets them, and Random.nextInt needs a
     * positive width.
     */
    int boundHeight = 0;
    int boundWidth = 0;
    /**
     * This is the exclusive bound for each flake's random speed, so speeds fall in 0..54.
     */
    int fallSpeed = 55;
    private Context context;
    private SnowHandler handler = new SnowHandler();
    private boolean animating = false;

    public SnowView(Context context, int bitmaps1, int bitmaps2, int bitmaps3, int bitmaps4) {
        super(context);
        this.context = context;
        boundHeight = BaseApplication.screenHeight - 100;
        boundWidth = BaseApplication.screenWidth - 50;
        loadBitmaps(bitmaps1, bitmaps2, bitmaps3, bitmaps4);
    }

    public SnowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SnowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void configure(int flakeCount, int frameDelay) {
        //Allocate space for each snow flake
        this.flakeCount = flakeCount;
        this.frameDelay = frameDelay;
        this.flakes = new SnowFlake[this.flakeCount];
        //Create and initialize snow flakes
        initFlakes();
    }

    /**
     * Each resource must be a BitmapDrawable or the cast throws. Passing -1 for bitmaps4 leaves
     * bitmapExtra null, so onDraw falls back to bitmapMedium.
     */
    public void loadBitmaps(int bitmaps1, int bitmaps2, int bitmaps3, int bitmaps4) {
        Resources resources = context.getResources();
        // 资源
        bitmapSmall = ((BitmapDrawable) resources.getDrawable(bitmaps1)).getBitmap();
        bitmapMedium = ((BitmapDrawable) resources.getDrawable(bitmaps2)).getBitmap();
        bitmapLarge = ((BitmapDrawable) resources.getDrawable(bitmaps3)).getBitmap();
        if (bitmaps4 != -1) {
            bitmapExtra = ((BitmapDrawable) resources.getDrawable(bitmaps4)).getBitmap();
        }
    }

    public void initFlakes() { //Initial random position to flake
        for (int i = 0; i < flakeCount; i++) {
            flakes[i] = new SnowFlake(RANDOM.nextInt(boundWidth /*screen width*/), 0, RANDOM.nextInt(fallSpeed));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < flakeCount; i++) {
            //Has the flake left the bounds?
            if (flakes[i].position.x >= boundWidth || flakes[i].position.y >= boundHeight) {
                flakes[i].position.y = 0;
                //Flakes are reset to a random position in the bound width
                flakes[i].position.x = RANDOM.nextInt(boundWidth
                );
            }

            // Each frame moves a flake down by its speed plus 15 px, which is between 16 and 69
            // px; for example, speed 20 advances 35 px.
            flakes[i].position.y += (flakes[i].speed + 15);
            // The size is picked by index: even indices get small, odd multiples of 3 get medium,
            // other odd multiples of 5 get large, and the rest get extra. For example, i=9 is
            // medium, i=15 is medium because 3 is tested first, i=25 is large and i=7 is extra.
            if (i % 2 == 0) {
                // Drawing 140 px above y lets a flake enter from above the top edge rather than
                // appear on it.
                canvas.drawBitmap(bitmapSmall, flakes[i].position.x, flakes[i].position.y - 140, paint);
            } else if (i % 3 == 0) {
                canvas.drawBitmap(bitmapMedium, flakes[i].position.x, flakes[i].position.y - 140, paint);
            } else if (i % 5 == 0) {
                canvas.drawBitmap(bitmapLarge, flakes[i].position.x, flakes[i].position.y - 140, paint);
            } else {
                if (bitmapExtra != null) {
                    canvas.drawBitmap(bitmapExtra, flakes[i].position.x, flakes[i].position.y - 140, paint);
                } else {
                    canvas.drawBitmap(bitmapMedium, flakes[i].position.x, flakes[i].position.y - 140, paint);
                }
            }
        }
    }

    public void startAnimation(){ // 开始动画
        handler.scheduleNext(600); //Idle time before starting the snow animation
        animating = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The hasMessages check keeps a second frame loop from starting when startAnimation
        // already queued one before the view was attached.
        if (animating && !handler.hasMessages(0)) {
            handler.scheduleNext(frameDelay);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    class SnowHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            //Force a redraw
            invalidate();
            //Sleep waiting queue message
            scheduleNext(frameDelay);
        }

        public void scheduleNext(long delayMillis) {
            // Removing the pending message first keeps at most one frame message queued, so
            // repeated calls reschedule the loop instead of speeding it up.
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }
    }
}
