/*
 * Draws and edits a crop box over an image view. The box is kept in image coordinates in cropRect,
 * bounded by limitRect, and mapped through imageMatrix into the cached screenRect that all drawing
 * reads. Touch code first calls getHandleAt to turn a point into hit flags. It then passes those
 * flags with drag deltas to resizeOrMove, which either shifts the box or grows it symmetrically.
 * Both paths clamp to the limit, refresh screenRect and invalidate the view.
 */
package com.oa.eastfirst.ui.widget;

import android.graphics.Color;
import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.view.View;

class CropHighlightView {
	enum DragMode {
		None, Move, Grow;
	}

	/**
	 * Always draws the edge handles; Changing draws them only while dragMode is Grow; Never
	 * matches neither test in drawCropOverlay, so it draws no handles.
	 */
	enum ShowMode {
		Changing, Always, Never;
	}

	/**
	 * Width over height: growCropRect takes dy as dx divided by this, so a ratio of 2 with dx 10
	 * gives dy 5.
	 */
	private float aspectRatio;
	private int borderColor;
	/**
	 * Crop box in image coordinates; screenRect is its rounded projection through imageMatrix and
	 * is stale until recomputed.
	 */
	RectF cropRect;
	private float handleRadius;
	Matrix imageMatrix;
	/**
	 * Bounds in image coordinates; both moving and growing clamp the box back inside them.
	 */
	private RectF limitRect;
	private DragMode dragMode;
	private boolean enabled;
	private boolean fixedAspect;
	Rect screenRect;
	private ShowMode showMode;
	private float strokeWidth;
	private View view;
	private Paint borderPaint;
	private Paint circlePaint;
	private Paint dimPaint;
	private boolean showGrid;
	private boolean showOval;

	private float dpToPx(final float dp) {
		return dp * this.view.getResources().getDisplayMetrics().density;
	}

	/**
	 * When disabled, only a black outline is drawn. When enabled, the area outside the box is
	 * dimmed, by clipping where allowed or with four rectangles otherwise, and then the border,
	 * optional grid, oval and handles are drawn on top.
	 */
	protected void drawCropOverlay(final Canvas canvas) {
		canvas.save();
		final Path path = new Path();
		this.borderPaint.setStrokeWidth(this.strokeWidth);
		if (!this.isEnabled()) {
			this.borderPaint.setColor(Color.BLACK);
			canvas.drawRect(this.screenRect, this.borderPaint);
			canvas.restore();
		} else {
			final Rect drawingRect = new Rect();
			this.view.getDrawingRect(drawingRect);
			path.addRect(new RectF(this.screenRect), Path.Direction.CW);
			this.borderPaint.setColor(this.borderColor);
			if (this.canUseClipPath(canvas)) {
				canvas.clipPath(path, Region.Op.DIFFERENCE);
				canvas.drawRect(drawingRect, this.dimPaint);
			} else {
				this.drawDimmedOutside(canvas);
			}
			// Restoring before stroking the border lifts the clip; without it the DIFFERENCE clip
			// would hide the inner half of the stroke, which straddles the box edge.
			canvas.restore();
			canvas.drawPath(path, this.borderPaint);
			if (this.showGrid) {
				this.drawGrid(canvas);
			}
			if (this.showOval) {
				this.drawOvalBorder(canvas);
			}

			if (this.showMode == ShowMode.Always
					|| (this.showMode == ShowMode.Changing && this.dragMode == DragMode.Grow)) {
				this.drawHandles(canvas);
			}
		}
	}

	/**
	 * Covers the full-width band above the box, the full-width band below it and the strips to its
	 * left and right, so only the box stays undimmed.
	 */
	private void drawDimmedOutside(final Canvas canvas) {
		canvas.drawRect(0.0f, 0.0f, canvas.getWidth(), this.screenRect.top,
				this.dimPaint);
		canvas.drawRect(0.0f, this.screenRect.bottom, canvas.getWidth(),
				canvas.getHeight(), this.dimPaint);
		canvas.drawRect(0.0f, this.screenRect.top, this.screenRect.left,
				this.screenRect.bottom, this.dimPaint);
		canvas.drawRect(this.screenRect.right, this.screenRect.top,
				canvas.getWidth(), this.screenRect.bottom, this.dimPaint);
	}

	/**
	 * Rejects API 17, and hardware-accelerated canvases on API 14 and 15; those cases dim through
	 * drawDimmedOutside instead.
	 */
	@SuppressLint("NewApi")
	private boolean canUseClipPath(final Canvas canvas) {
		if (Build.VERSION.SDK_INT == 17) {
			return false;
		}
		if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT <= 15) {
			if (canvas.isHardwareAccelerated()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Draws one circle at the midpoint of each edge, with the midpoints found by integer halving
	 * of the screen width and height.
	 */
	private void drawHandles(final Canvas canvas) {
		final int centerX = this.screenRect.left
				+ (this.screenRect.right - this.screenRect.left) / 2;
		final int centerY = this.screenRect.top
				+ (this.screenRect.bottom - this.screenRect.top) / 2;
		canvas.drawCircle((float) this.screenRect.left, (float) centerY,
				this.handleRadius, this.circlePaint);
		canvas.drawCircle((float) centerX, (float) this.screenRect.top,
				this.handleRadius, this.circlePaint);
		canvas.drawCircle((float) this.screenRect.right, (float) centerY,
				this.handleRadius, this.circlePaint);
		canvas.drawCircle((float) centerX, (float) this.screenRect.bottom,
				this.handleRadius, this.circlePaint);
	}

	private void drawGrid(final Canvas canvas) {
		// Changes the shared border paint; drawCropOverlay sets the stroke width again at the
		// start of each frame.
		this.borderPaint.setStrokeWidth(1.0f);
		final float thirdWidth = (this.screenRect.right - this.screenRect.left) / 3;
		final float thirdHeight = (this.screenRect.bottom - this.screenRect.top) / 3;
		canvas.drawLine(this.screenRect.left + thirdWidth, (float) this.screenRect.top,
				this.screenRect.left + thirdWidth, (float) this.screenRect.bottom,
				this.borderPaint);
		canvas.drawLine(this.screenRect.left + thirdWidth * 2.0f,
				(float) this.screenRect.top,
				this.screenRect.left + thirdWidth * 2.0f,
				(float) this.screenRect.bottom, this.borderPaint);
		canvas.drawLine((float) this.screenRect.left, this.screenRect.top + thirdHeight,
				(float) this.screenRect.right, this.screenRect.top + thirdHeight,
				this.borderPaint);
		canvas.drawLine((float) this.screenRect.left, this.screenRect.top
				+ thirdHeight * 2.0f, (float) this.screenRect.right, this.screenRect.top
				+ thirdHeight * 2.0f, this.borderPaint);
	}

	private void drawOvalBorder(final Canvas canvas) {
		this.borderPaint.setStrokeWidth(1.0f);
		canvas.drawOval(new RectF(this.screenRect), this.borderPaint);
	}

	/**
	 * Redraws only on a real change; handle visibility in Changing mode depends on this value.
	 */
	public void setDragMode(final DragMode dragMode) {
		if (dragMode != this.dragMode) {
			this.dragMode = dragMode;
			this.view.invalidate();
		}
	}

	/**
	 * Returns bit flags: 1 is always set, 2 means left, 4 right, 8 top and 16 bottom. Each edge
	 * bit is set when the point is within 20 dp of that edge and inside the widened span of the
	 * other axis. If no edge matched and the point lies inside the box, the result becomes 32,
	 * meaning move; a plain 1 means a miss. A point near the top-left corner gives 1|2|8 = 11.
	 */
	public int getHandleAt(final float x, final float y) {
		final Rect mapToScreenRect = this.mapToScreenRect();
		// At a density of 2 this is 40 px.
		final float tolerance = this.dpToPx(20.0f);
		final boolean withinVertical = y >= mapToScreenRect.top - tolerance
				&& y < mapToScreenRect.bottom + tolerance;
		final boolean withinHorizontal = x >= mapToScreenRect.left - tolerance
				&& x < mapToScreenRect.right + tolerance;
		int leftFlags = 1;
		if (Math.abs(mapToScreenRect.left - x) < tolerance && withinVertical) {
			leftFlags = 3;
		}
		int rightFlags = leftFlags;
		if (Math.abs(mapToScreenRect.right - x) < tolerance && withinVertical) {
			rightFlags = (leftFlags | 0x4);
		}
		int topFlags = rightFlags;
		if (Math.abs(mapToScreenRect.top - y) < tolerance && withinHorizontal) {
			topFlags = (rightFlags | 0x8);
		}
		int hitFlags = topFlags;
		if (Math.abs(mapToScreenRect.bottom - y) < tolerance && withinHorizontal) {
			hitFlags = (topFlags | 0x10);
		}
		if (hitFlags == 1 && mapToScreenRect.contains((int) x, (int) y)) {
			hitFlags = 32;
		}
		return hitFlags;
	}

	/**
	 * dx and dy are drag deltas in screen pixels. They are scaled to image units by cropRect size
	 * over screen size. A crop 400 wide shown at 200 px moves 2 units per pixel.
	 */
	void resizeOrMove(final int hitFlags, float dx, float dy) {
		final Rect mapToScreenRect = this.mapToScreenRect();
		if (hitFlags == 32) {
			this.moveCropRect(
					this.cropRect.width() / mapToScreenRect.width() * dx,
					this.cropRect.height() / mapToScreenRect.height() * dy);
		} else {
			// Zeroes the delta of any axis with no hit edge, so a pure left-edge drag changes only
			// the width.
			if ((hitFlags & 0x18) == 0x0) {
				dy = 0.0f;
			}
			if ((hitFlags & 0x6) == 0x0) {
				dx = 0.0f;
			}
			// The left and top edges flip the sign, because dragging them outward gives a negative
			// delta. Dragging the left edge 10 px left at a scale of 2 gives dx = -10*2*-1 = 20,
			// so each side grows by 20 units.
			this.growCropRect(
					dx * (this.cropRect.width() / mapToScreenRect.width())
							* (((hitFlags & 0x2) != 0x0) ? -1 : 1),
					(((hitFlags & 0x8) != 0x0) ? -1 : 1)
							* (dy * (this.cropRect.height() / mapToScreenRect
									.height())));
		}
	}

	/**
	 * Shifts the box by the deltas, then pushes it back inside the limit: first so its left and
	 * top are not before the limit's, then so its right and bottom are not past it.
	 */
	void moveCropRect(final float dx, final float dy) {
		final Rect screenRect = new Rect(this.screenRect);
		this.cropRect.offset(dx, dy);
		this.cropRect.offset(
				Math.max(0.0f, this.limitRect.left - this.cropRect.left),
				Math.max(0.0f, this.limitRect.top - this.cropRect.top));
		this.cropRect.offset(
				Math.min(0.0f, this.limitRect.right - this.cropRect.right),
				Math.min(0.0f, this.limitRect.bottom - this.cropRect.bottom));
		this.screenRect = this.mapToScreenRect();
		// Repaints the union of the old and new screen boxes, widened by the handle radius so that
		// handles drawn on the edges are repainted too.
		screenRect.union(this.screenRect);
		screenRect.inset(-(int) this.handleRadius, -(int) this.handleRadius);
		this.view.invalidate(screenRect);
	}

	/**
	 * dx and dy are growth per side. inset(-dx, -dy) widens the rect by 2dx in total.
	 */
	void growCropRect(float dx, float dy) {
		// With a fixed aspect, a nonzero dx decides dy; dy decides dx only when dx is zero.
		if (this.fixedAspect) {
			if (dx != 0.0f) {
				dy = dx / this.aspectRatio;
			} else if (dy != 0.0f) {
				dx = dy * this.aspectRatio;
			}
		}
		final RectF rectF = new RectF(this.cropRect);
		// Caps growth so the total fits the limit. A limit of 500, a width of 400 and dx = 80 give
		// dx = 50.
		if (dx > 0.0f && rectF.width() + 2.0f * dx > this.limitRect.width()) {
			dx = (this.limitRect.width() - rectF.width()) / 2.0f;
			if (this.fixedAspect) {
				dy = dx / this.aspectRatio;
			}
		}
		if (dy > 0.0f && rectF.height() + 2.0f * dy > this.limitRect.height()) {
			dy = (this.limitRect.height() - rectF.height()) / 2.0f;
			if (this.fixedAspect) {
				dx = this.aspectRatio * dy;
			}
		}
		rectF.inset(-dx, -dy);
		// Widens the box about its centre to at least 25 units; a box 20 wide is inset by -2.5 on
		// each side.
		if (rectF.width() < 25.0f) {
			rectF.inset(-(25.0f - rectF.width()) / 2.0f, 0.0f);
		}
		float minHeight;
		// With a fixed aspect, the minimum height follows from the 25-unit minimum width, for
		// example 12.5 at a ratio of 2.
		if (this.fixedAspect) {
			minHeight = 25.0f / this.aspectRatio;
		} else {
			minHeight = 25.0f;
		}
		if (rectF.height() < minHeight) {
			rectF.inset(0.0f, -(minHeight - rectF.height()) / 2.0f);
		}
		// Trims each edge on its own to the limit, since the growth and minimum-size steps may
		// have pushed the box past it.
		if (rectF.left < this.limitRect.left) {
			rectF.left = this.limitRect.left;
		}
		if (rectF.right > this.limitRect.right) {
			rectF.right = this.limitRect.right;
		}
		if (rectF.top < this.limitRect.top) {
			rectF.top = this.limitRect.top;
		}
		if (rectF.bottom > this.limitRect.bottom) {
			rectF.bottom = this.limitRect.bottom;
		}
		this.cropRect.set(rectF);
		this.screenRect = this.mapToScreenRect();
		this.view.invalidate();
	}

	/**
	 * Maps a copy so that cropRect itself is left unchanged, then rounds each edge to the nearest
	 * pixel.
	 */
	private Rect mapToScreenRect() {
		final RectF rectF = new RectF(this.cropRect.left, this.cropRect.top,
				this.cropRect.right, this.cropRect.bottom);
		this.imageMatrix.mapRect(rectF);
		return new Rect(Math.round(rectF.left), Math.round(rectF.top),
				Math.round(rectF.right), Math.round(rectF.bottom));
	}

	/**
	 * Must run after imageMatrix changes, because drawing reads the cached screenRect and does not
	 * remap it.
	 */
	public void updateScreenRect() {
		this.screenRect = this.mapToScreenRect();
	}

	public boolean isEnabled() {
		return this.enabled;
	}
}
