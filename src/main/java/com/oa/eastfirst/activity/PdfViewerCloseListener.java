/*
 * Closes the PDF viewer when the close view is clicked.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class PdfViewerCloseListener implements View.OnClickListener {

	private final PdfViewerActivity activity;

	PdfViewerCloseListener(PdfViewerActivity pdfvieweractivity) {
		activity = pdfvieweractivity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
