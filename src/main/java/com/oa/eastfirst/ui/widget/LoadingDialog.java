/*
 * Builds a centered loading dialog from a style and layout, keeps the most recently created dialog
 * in a static field, and starts the spinner's frame animation when the window's focus changes.
 */
package com.oa.eastfirst.ui.widget;

import android.view.Gravity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetro.R;

public class LoadingDialog extends Dialog {
	private static LoadingDialog instance = null;

	public LoadingDialog(Context context, int paramInt) {
		super(context, paramInt);
	}

	/**
	 * Each call replaces the static instance, so setMessage and the focus check act on the newest
	 * dialog.
	 */
	public static LoadingDialog create(Context context) {
		instance = new LoadingDialog(context, R.style.WeslyDialog);
		instance.setContentView(R.layout.widget_progressdialog);
		instance.getWindow().getAttributes().gravity = Gravity.CENTER;
		return instance;
	}

	@Override
	public void onWindowFocusChanged(boolean paramBoolean) {
		if (instance != null)
			((AnimationDrawable) ((ImageView) this
					.findViewById(R.id.loadingImageView)).getBackground())
					.start();
	}

	public LoadingDialog setMessage(String paramString) {
		TextView textView = (TextView) instance
				.findViewById(R.id.id_tv_loadingmsg);
		// A missing message view leaves the text unchanged; the dialog is returned so calls can
		// chain.
		if (textView != null)
			textView.setText(paramString);
		return instance;
	}
}
