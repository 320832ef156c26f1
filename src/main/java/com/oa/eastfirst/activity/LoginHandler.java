/*
 * Handles authorization results posted to the login screen.
 */
package com.oa.eastfirst.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.soltetro.R;

class LoginHandler extends Handler {

	private final LoginActivity activity;

	LoginHandler(LoginActivity activity1) {
		activity = activity1;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Message 4 means success: a toast is shown and the message goes to handleLoginMessage;
		// the wait dialog is not dismissed in this branch.
		case 4:
			Toast.makeText(activity, R.string.auth_complete, Toast.LENGTH_SHORT).show();
			activity.handleLoginMessage(msg);
			break;
		// Message 2 means cancelled and message 3 means failed. Both dismiss the wait dialog if it
		// was ever created. Any other message code is ignored.
		case 2:
			if (activity.waitDialog != null) {
				activity.waitDialog.dismiss();
			}
			Toast.makeText(activity, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
			break;

		case 3:
			if (activity.waitDialog != null) {
				activity.waitDialog.dismiss();
			}
			Toast.makeText(activity, R.string.auth_error, Toast.LENGTH_SHORT).show();
			break;

		}
		
	}
}
