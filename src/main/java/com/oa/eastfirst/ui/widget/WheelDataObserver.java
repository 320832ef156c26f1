/*
 * Passes adapter data-set notifications to its wheel, calling refreshItems with false on a change
 * and true on invalidation.
 */
package com.oa.eastfirst.ui.widget;

import android.database.DataSetObserver;

/**
 * Observer for wheel adapter data changes
 */
class WheelDataObserver extends DataSetObserver {
	final AbstractWheel wheel;

	WheelDataObserver(AbstractWheel al) {
		this.wheel=al;
	}
    
	@Override
	public void onChanged() {
		wheel.refreshItems(false);
	}
	
	@Override
	public void onInvalidated() {
		wheel.refreshItems(true);
	}
}
