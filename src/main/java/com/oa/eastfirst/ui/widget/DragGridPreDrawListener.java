/*
 * Defers an item move to just before the next draw: it removes itself so it runs once, moves the
 * item from the drag position to the target, and records the target as the new drag position.
 */
package com.oa.eastfirst.ui.widget;

import android.view.ViewTreeObserver;

class DragGridPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final int position;
	final ViewTreeObserver observer;
	final DragGridView view;

	DragGridPreDrawListener(DragGridView paramDragGridView,
			ViewTreeObserver paramViewTreeObserver, int paramInt) {
		this.view = paramDragGridView;
		this.observer = paramViewTreeObserver;
		this.position = paramInt;
	}

	@Override
	public boolean onPreDraw() {
		this.observer.removeOnPreDrawListener(this);
		this.view.moveItem(this.view.dragPosition, this.position);
		this.view.dragPosition = this.position;
		// Returning true lets the pending draw go ahead.
		return true;
	}
}
