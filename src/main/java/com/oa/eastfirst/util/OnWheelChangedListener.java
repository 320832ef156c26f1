package com.oa.eastfirst.util;

import com.oa.eastfirst.ui.widget.AbstractWheel;

/**
 * Hears a wheel's current item change.
 */
public interface OnWheelChangedListener {
	void onValueChanged(AbstractWheel wheel, int oldValue, int newValue);
}
