/*
 * Renders one PDF page at a given zoom off the UI thread.
 */
package com.oa.eastfirst.activity;

import android.util.Log;

class PdfViewerZoomRunnable implements Runnable {

	private final PdfViewerActivity activity;
	private final int index;
	private final float alpha;

	PdfViewerZoomRunnable(PdfViewerActivity activity, int index,
			float alpha) {
		this.activity = activity;
		this.index = index;
		this.alpha = alpha;
	}

	@Override
	public void run() {
		try {
			// Does nothing when no PDF file is loaded.
			if (activity.pdfFile != null) {
				activity.showPage(index, alpha);
			}
		} catch (Exception exception) {
			// Exceptions are logged instead of thrown, so the step after this block still runs.
			Log.e("PDFVIEWER", exception.getMessage(), exception);
		}
		// Clears the backgroundThread reference whether or not rendering succeeded.
		activity.backgroundThread = null;
	}

}
