/*
 * A centered, wrap-content loading dialog whose animated image starts once its window gains focus.
 * show(Context) builds the dialog and records it in a static field that onWindowFocusChanged
 * checks before starting the animation.
 */
package com.oa.eastfirst.message;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.soltetro.R;

public class LoadingDialog extends Dialog {
	/**
	 * Holds the dialog most recently built by show(Context); each call replaces it.
	 */
	private static LoadingDialog instance = null;
	
	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Builds and sizes the dialog but does not display it; the caller still has to call show() on
	 * the returned instance.
	 */
	public static LoadingDialog show(Context context) {
		instance = new LoadingDialog(context, R.style.WeslyDialog2);
		instance.setContentView(R.layout.widget_progressdialog_light);

		Window window = instance.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.CENTER;

		// The decor padding is zeroed so that the WRAP_CONTENT size below matches the layout
		// itself.
		window.getDecorView().setPadding(0, 0, 0, 0);
		wlp = window.getAttributes();
		wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		window.setAttributes(wlp);

		return instance;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// This checks the static instance rather than this dialog, so the animation starts only
		// after show(Context) has run at least once.
		if (instance != null) {
			ImageView loadingImageView = (ImageView) this
					.findViewById(R.id.loadingImageView);
			// The view's background must be an AnimationDrawable, or the cast fails. The animation
			// is started here because by this point the window is attached.
			AnimationDrawable drawable2 = (AnimationDrawable) loadingImageView.getBackground();
			drawable2.start();
		}
	}
}
