/*
 * RequestListener that reacts only to failures. Error codes -2 and -1 and the no-network event
 * show a toast and return true; everything else returns false.
 */
package com.oa.eastfirst.api.request;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.oa.eastfirst.api.request.listener.RequestListener;
import com.oa.eastfirst.ui.widget.CustomToast;
import com.soltetro.R;

public class DialogErrorCallback implements RequestListener {

	Dialog dialog;
	Context context;
	

	@SuppressLint("HandlerLeak")
	public DialogErrorCallback(Context ctx, Dialog dialog) {
		this.context = ctx;
		this.dialog = dialog;
	}

	@Override
	public boolean onText(String text) {
		return false;
	}

	@Override
	public boolean onErrorCode(int code) {
		// -2 is what the JSON callbacks send when parsing fails, and -1 when the result is null;
		// other codes are left unhandled.
		if (code == -2) {
			final String text = context.getString(R.string.data_exception);
			CustomToast.showBgToast(context, text, Toast.LENGTH_SHORT);
		} else if (code == -1) {
			final String text = context.getString(R.string.internet_not_good);
			CustomToast.showBgToast(context, text, Toast.LENGTH_SHORT);
		} else {
			return false;
		}
		return true;
	}

	@Override
	public boolean onErrorMessage(int code, String message) {
		return false;
	}

	@Override
	public boolean onEmpty() {
		return false;
	}

	@Override
	public boolean onObject(Object object) {
		return false;
	}

	@Override
	public boolean onNoInternet() {
		// Only the no-network path dismisses the dialog, which may be null.
		if ( dialog != null ) {
			dialog.dismiss();
		}
		final String text = context.getString(R.string.no_internet);
		CustomToast.showBgToast(context, text, Toast.LENGTH_SHORT);
		return true;
	}

	@Override
	public boolean onCancel() {
		return false;
	}

}
