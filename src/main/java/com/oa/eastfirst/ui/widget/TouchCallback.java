package com.oa.eastfirst.ui.widget;

/**
 * Shared by ripple views (WaterButton, WaterRelativeLayout) so that one touch ripples one view:
 * the view touched first takes the active id, the others ignore touches until reset gives it
 * back (0).
 */
public interface TouchCallback {
	int getActiveId();

	void setActiveId(int id);

	void reset();
}
