/*
 * Handles the dismiss button of an update dialog: closes the dialog and clears
 * BaseApplication.isShow. Both mode values act the same, and a null dialog leaves everything
 * unchanged.
 */
package com.oa.eastfirst.update;

import android.app.AlertDialog;
import android.view.View;

import com.oa.eastfirst.application.BaseApplication;

class UpdateDialogDismissListener implements View.OnClickListener {
	final AlertDialog dialog;
	final int mode;
	final UpdateChecker owner;
	UpdateDialogDismissListener(UpdateChecker owner, int mode, AlertDialog dialog) {
		this.owner = owner;
		this.mode = mode;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		if (mode == 0) {
			if (dialog != null) {
				dialog.dismiss();
				BaseApplication.isShow = false;
			}
		} else {
			if (dialog != null) {
				dialog.dismiss();
				BaseApplication.isShow = false;
			}
		}

	}
}
