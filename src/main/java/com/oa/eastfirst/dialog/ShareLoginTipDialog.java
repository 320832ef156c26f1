/*
 * Bottom-animated dialog with a login button and a cancel button. Each button's handler dismisses
 * the dialog and then reports the choice to an optional Listener.
 */
package com.oa.eastfirst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.soltetro.R;

public class ShareLoginTipDialog extends Dialog {
	private Button loginButton;
	private Button cancelButton;
	private TextView contentText;
	/**
	 * Package-private so the two click handler classes can read it. Set it before the dialog is
	 * shown, since with no listener a tap only dismisses.
	 */
	Listener listener;

	public interface Listener {
		void onLoginRequested();

		void onLoginCompleted();
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public ShareLoginTipDialog(Context context) {
		super(context, R.style.ShareLoginTip);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_share_login_tip);
		contentText = (TextView) findViewById(R.id.tv_context);
		loginButton = (Button) findViewById(R.id.tv_login);
		cancelButton = (Button) findViewById(R.id.tv_cancel);
		WindowManager.LayoutParams params;
		Window window = getWindow();
		window.setWindowAnimations(R.style.AnimBottom);
		// The window is made full width with 40 pixels of padding on each side, so the content
		// spans the screen minus those margins, with its height fitted to the content.
		window.getDecorView().setPadding(40, 0, 40, 0);
		params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		initListeners();
	}

	private void initListeners() {
		loginButton.setOnClickListener(new LoginClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}

}
