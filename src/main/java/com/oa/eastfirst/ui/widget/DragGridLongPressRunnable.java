/*
 * On long press, switches the adapter into edit mode and redraws, marks the grid as dragging and
 * vibrates for 50 ms.
 */
package com.oa.eastfirst.ui.widget;

import android.view.View;

class DragGridLongPressRunnable implements Runnable {

	final DragGridView view;
	
	DragGridLongPressRunnable(DragGridView gridView){
		this.view=gridView;
	}
	
	@Override
	public void run() {
		this.view.adapter.setEditMode(true);
		this.view.adapter.notifyDataSetChanged();
		this.view.dragging = true;
		this.view.vibrator.vibrate(50L);
		// The drag animation starts only for a valid pressed item, and that item's cell is hidden
		// first.
		if (this.view.dragPosition != DragGridView.INVALID_POSITION) {
			this.view.dragItemView.setVisibility(View.INVISIBLE);
			this.view.startDragAnimation(this.view.dragView, this.view.downX, this.view.downY);
		}
	}

}
