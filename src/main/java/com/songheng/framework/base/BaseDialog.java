package com.songheng.framework.base;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's dialogs, themed by the caller.
 */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}
}
