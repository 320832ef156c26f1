package com.oa.eastfirst.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * The band CircleRefreshLayout shows above its content, as tall as the pull. It fills with the back
 * colour, flat down to the pull height and bulging under the finger below it; a ring in the fore
 * colour closes as the pull grows, spins while refreshing and then tells the layout to pull back.
 */
public class AnimationView extends View {

	public interface AnimationCallback {
		void onAnimationStart();
	}

	private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint forePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private final RectF ring = new RectF();
	private final float density;
	private float radius;
	private float pullHeight;
	private float pullDelta;
	private float widthOffset = 0.5f;
	/** The spin while refreshing, 0 to 1; -1 otherwise. */
	private float spin = -1;
	private AnimationCallback doneCallback;

	public AnimationView(Context context) {
		super(context);
		density = getResources().getDisplayMetrics().density;
		forePaint.setStyle(Paint.Style.STROKE);
	}

	public void setOnViewAniDone(AnimationCallback callback) {
		doneCallback = callback;
	}

	/** Where the finger is across the screen, 0 (left) to 1: the bulge follows it. */
	public void setWidthOffset(float widthOffset) {
		this.widthOffset = widthOffset;
		invalidate();
	}

	public void setAniBackColor(int color) {
		backPaint.setColor(color);
	}

	public void setAniForeColor(int color) {
		forePaint.setColor(color);
	}

	public void setRadius(int radius) {
		this.radius = radius * density;
		forePaint.setStrokeWidth(this.radius / 4);
	}

	/** The flat part of the band and the deepest bulge below it, in dp. */
	public void setSizes(int pullHeight, int pullDelta) {
		this.pullHeight = pullHeight * density;
		this.pullDelta = pullDelta * density;
	}

	/** Spins the ring for a second, then calls the done callback. */
	public void startRefreshAnimation() {
		ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
		animator.setDuration(1000);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				spin = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				spin = -1;
				if (doneCallback != null) {
					doneCallback.onAnimationStart();
				}
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth();
		float flat = Math.min(getHeight(), pullHeight);
		float bottom = Math.min(getHeight(), pullHeight + pullDelta);
		path.reset();
		path.moveTo(0, 0);
		path.lineTo(0, flat);
		// the curve's lowest point reaches bottom
		path.quadTo(width * widthOffset, 2 * bottom - flat, width, flat);
		path.lineTo(width, 0);
		path.close();
		canvas.drawPath(path, backPaint);

		float cx = width / 2;
		float cy = flat / 2;
		ring.set(cx - radius, cy - radius, cx + radius, cy + radius);
		if (spin < 0) {
			canvas.drawArc(ring, -90, 360 * flat / pullHeight, false, forePaint);
		} else {
			canvas.drawArc(ring, -90 + 720 * spin, 270, false, forePaint);
		}
	}
}
