/*
 * Callback that reports a CheckBox's id together with the view itself when its checked state
 * changes.
 */
package com.oa.eastfirst.util;

import android.widget.CheckBox;

public interface CheckBoxListener {
	void onCheckChanged(int id, CheckBox view);
}
