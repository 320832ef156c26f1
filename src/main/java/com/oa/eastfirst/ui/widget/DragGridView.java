package com.oa.eastfirst.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.oa.eastfirst.adapter.CityAdapter;

/**
 * The city manager's grid. A long press on a city starts edit mode and lifts a copy of the city
 * (dragView) that follows the finger; passing over another city moves the dragged one there. The
 * last cell (the add cell, at itemCount) is never dragged or moved onto. Near the top or bottom
 * edge the grid scrolls.
 */
public class DragGridView extends GridView {
	/** Number of cities in the grid, kept by the city adapter and the screens that add cities. */
	public static int itemCount;

	CityAdapter adapter;
	boolean dragable;
	boolean dragging;
	boolean animationFinished = true;
	Vibrator vibrator;
	int dragPosition = INVALID_POSITION;
	View dragItemView;
	ImageView dragView;
	int downX;
	int downY;
	int lastY;
	int upperScrollBound;
	int lowerScrollBound;
	Handler handler = new Handler();
	Runnable scrollRunnable = new DragGridScrollRunnable(this);
	private final Runnable longPressRunnable = new DragGridLongPressRunnable(this);

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public void setDragable(boolean dragable) {
		this.dragable = dragable;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		this.adapter = (CityAdapter) adapter;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = x;
				downY = y;
				dragPosition = pointToPosition(x, y);
				if (dragable && dragPosition != INVALID_POSITION && dragPosition < itemCount) {
					dragItemView = getChildAt(dragPosition - getFirstVisiblePosition());
					dragView = copyOf(dragItemView);
					handler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
				}
				break;
			case MotionEvent.ACTION_MOVE:
				int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
				if (!dragging && (Math.abs(x - downX) > slop || Math.abs(y - downY) > slop)) {
					handler.removeCallbacks(longPressRunnable);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				handler.removeCallbacks(longPressRunnable);
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging) {
			return super.onTouchEvent(ev);
		}
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (dragView != null) {
					dragView.setTranslationX(x - downX);
					dragView.setTranslationY(y - downY);
				}
				lastY = y;
				upperScrollBound = getHeight() * 4 / 5;
				lowerScrollBound = getHeight() / 5;
				handler.post(scrollRunnable);
				int position = pointToPosition(x, y);
				if (animationFinished && position != INVALID_POSITION && position < itemCount
						&& position != dragPosition && dragPosition != INVALID_POSITION) {
					// The move happens on the next frame, once the touch has been handled.
					ViewTreeObserver observer = getViewTreeObserver();
					observer.addOnPreDrawListener(new DragGridPreDrawListener(this, observer, position));
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				stopDrag();
				// The list's own touch handling saw the press; it is told the gesture ended.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				break;
		}
		return true;
	}

	/** An image of the pressed city, laid out where the city is. */
	private ImageView copyOf(View item) {
		Bitmap copy = Bitmap.createBitmap(Math.max(1, item.getWidth()), Math.max(1, item.getHeight()),
				Bitmap.Config.ARGB_8888);
		item.draw(new Canvas(copy));
		ImageView image = new ImageView(getContext());
		image.setImageBitmap(copy);
		image.layout(item.getLeft(), item.getTop(), item.getRight(), item.getBottom());
		return image;
	}

	/**
	 * Lifts the copy of the pressed city above the grid and grows it a little; it then follows the
	 * finger from (x, y).
	 */
	void startDragAnimation(View view, int x, int y) {
		getOverlay().add(view);
		AnimatorSet grow = new AnimatorSet();
		grow.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f),
				ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f));
		grow.setDuration(150);
		grow.addListener(new DragGridAnimatorListener(this));
		grow.start();
	}

	/** Moves the dragged city from one slot to another; the city in its new slot stays hidden. */
	void moveItem(int from, int to) {
		adapter.moveCity(from, to);
		layoutChildren();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(i + getFirstVisiblePosition() == to ? View.INVISIBLE : View.VISIBLE);
		}
		dragItemView = getChildAt(to - getFirstVisiblePosition());
	}

	private void stopDrag() {
		dragging = false;
		handler.removeCallbacks(scrollRunnable);
		if (dragView != null) {
			getOverlay().remove(dragView);
			dragView = null;
		}
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}
}
