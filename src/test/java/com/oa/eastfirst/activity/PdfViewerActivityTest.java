/*
 * Opens PdfViewerActivity on a path with no file and expects the error toast, a closed loading
 * dialog and a finishing activity.
 */
package com.oa.eastfirst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Under Robolectric PdfRenderer opens no file (no native engine): what runs here is the error path. */
@RunWith(RobolectricTestRunner.class)
public class PdfViewerActivityTest {

	@Test
	public void aFileThatCannotBeOpenedIsReportedAndTheViewerCloses() {
		Intent intent = new Intent().putExtra("net.sf.andpdf.extra.PDFFILENAME", "/no/such/report.pdf");
		PdfViewerActivity viewer = Robolectric.buildActivity(PdfViewerActivity.class, intent).setup().get();
		// All three checks hold right after setup, because the open fails during setup.
		assertEquals("无法打开该文档", ShadowToast.getTextOfLatestToast());
		assertFalse(viewer.loadingDialog.isShowing());
		assertTrue(viewer.isFinishing());
	}
}
