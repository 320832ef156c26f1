/*
 * Searches the PDF viewer for the text in the search field.
 */
package com.oa.eastfirst.activity;

import android.view.View;
import android.widget.EditText;

class PdfViewerSearchListener implements View.OnClickListener {

	private final PdfViewerActivity activity;
	private final EditText editText;

	PdfViewerSearchListener(PdfViewerActivity activity1, EditText edittext) {
		activity = activity1;
		editText = edittext;
	}

	@Override
	public void onClick(View view) {
		// The field is read on each click, so edits made after the listener was attached are
		// searched; an empty field is passed on unchanged.
		String s = editText.getText().toString();
		activity.search(s);
	}
}
