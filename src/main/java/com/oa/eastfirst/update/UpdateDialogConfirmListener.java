/*
 * Handles the confirm button of an update dialog owned by an UpdateChecker. Without a network it
 * only shows a toast and leaves the dialog open; otherwise it starts the download through the
 * owner, closes the dialog, clears BaseApplication.isShow and shows a downloading toast. Mode 0
 * adds a background-loading toast first; both modes otherwise act the same.
 */
package com.oa.eastfirst.update;

import android.app.AlertDialog;
import android.view.View;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;
import com.oa.eastfirst.util.NetworkHelper;

class UpdateDialogConfirmListener implements View.OnClickListener {
	final AlertDialog dialog;
	final int mode;
	final UpdateChecker owner;
	UpdateDialogConfirmListener(UpdateChecker owner, int mode, AlertDialog dialog) {
		this.owner = owner;
		this.mode = mode;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		if (!NetworkHelper.isNetworkAvailable(owner.activity)) {
			UiUtils.showToast(owner.activity
					.getString(R.string.no_internet));
		} else {
			owner.startDownload();
			if (mode == 0) {
				UiUtils.showToast(owner.activity
						.getString(R.string.background_loading));
				if (dialog != null) {
					dialog.dismiss();
					BaseApplication.isShow = false;
					UiUtils.showToast(owner.activity.getString(R.string.apk_downloading));
				}
			} else {
				if (dialog != null) {
					dialog.dismiss();
					BaseApplication.isShow = false;
					UiUtils.showToast(owner.activity.getString(R.string.apk_downloading));
				}
			}

		}
	}
}
