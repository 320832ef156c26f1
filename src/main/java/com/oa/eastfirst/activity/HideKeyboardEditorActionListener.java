/*
 * Hides the soft keyboard for the given edit text when an editor action arrives. A null event, as
 * sent for an IME action, or a key-up both hide it, while key-down is skipped; every path returns
 * true, so the action is always consumed.
 */
package com.oa.eastfirst.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

class HideKeyboardEditorActionListener implements TextView.OnEditorActionListener {

	final PdfViewerActivity activity;
	final EditText text;

	HideKeyboardEditorActionListener(PdfViewerActivity activity, EditText text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		if (event == null || event.getAction() == KeyEvent.ACTION_UP) {

			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
		}
		return true;
	}

}
