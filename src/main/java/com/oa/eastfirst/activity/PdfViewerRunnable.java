/*
 * Runnable that refreshes the PDF viewer by calling its updateView when run.
 */
package com.oa.eastfirst.activity;

class PdfViewerRunnable implements Runnable {

	final PdfViewerActivity activity;

	PdfViewerRunnable(PdfViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateView();
	}

}
