/*
 * Dialog click listener whose click does nothing; the activity it holds is never used.
 */
package com.oa.eastfirst.activity;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
	final PdfViewerActivity activity;

	NoOpDialogClickListener(PdfViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
