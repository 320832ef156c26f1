/*
 * Auto-scrolls the grid while a drag is held near an edge, reposting itself every 25 ms.
 */
package com.oa.eastfirst.ui.widget;

import android.annotation.SuppressLint;

class DragGridScrollRunnable implements Runnable {
	final DragGridView view;

	DragGridScrollRunnable(DragGridView view) {
		this.view = view;
	}

	@Override
	@SuppressLint("NewApi")
	public void run() {
		int i = 0;
		// Reaching either end of the list cancels pending runs, though the checks below can post a
		// new one.
		if ((this.view.getFirstVisiblePosition() == 0)
				|| (this.view.getLastVisiblePosition() == -1 + this.view.getCount()))
			this.view.handler.removeCallbacks(this.view.scrollRunnable);
		// Past upperScrollBound the grid scrolls by +20 per tick, below lowerScrollBound by -20,
		// and between them it stops reposting and scrolls by 0.
		if (this.view.lastY > this.view.upperScrollBound) {
			i = 20;
			this.view.handler.postDelayed(this.view.scrollRunnable, 25L);
		} else if (this.view.lastY < this.view.lowerScrollBound) {
			i = -20;
			this.view.handler.postDelayed(this.view.scrollRunnable, 25L);
		} else {
			this.view.handler.removeCallbacks(this.view.scrollRunnable);
		}
		this.view.smoothScrollBy(i, 10);

	}
}
