package com.oa.eastfirst.activity;

import android.content.Intent;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.oa.eastfirst.ui.widget.LocatingDialog;

import java.io.File;

class JuecebaogaoPdfCallback extends AjaxCallback {

	private final JuecebaogaoActivity activity;
	private final LocatingDialog dialog;

	JuecebaogaoPdfCallback(JuecebaogaoActivity activity1,
			LocatingDialog locatingdialog) {
		activity = activity1;
		dialog = locatingdialog;
	}

	@Override
	public void callback(String s, Object obj, AjaxStatus ajaxstatus) {
		// The result is cast to File before use.
		onPdfDownloaded(s, (File) obj, ajaxstatus);
	}

	/**
	 * Dismisses the dialog and clears downloading, then opens the downloaded file in
	 * ViewPDFActivity through the PDFFILENAME extra; a failed download (null file) opens nothing.
	 */
	public void onPdfDownloaded(String s, File file, AjaxStatus ajaxstatus) {
		dialog.dismiss();
		activity.downloading = false;
		if (file == null) {
			return;
		}
		Intent intent = new Intent(activity, ViewPDFActivity.class);
		intent.putExtra("net.sf.andpdf.extra.PDFFILENAME", file.getAbsolutePath());
		activity.startActivity(intent);
	}
	
}
