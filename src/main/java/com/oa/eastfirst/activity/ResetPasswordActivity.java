/*
 * Lets a user choose a password after phone verification, either to finish registration or to
 * reset an existing one. onCreate reads the phone, code and type extras first, then builds the
 * title bar, inputs and click listeners. validatePasswords reads the password and repassword
 * fields that readInputs fills, so readInputs must run before it, and submit then uses what they
 * hold. When type is 1 the password goes to the server behind a loading dialog and
 * ResetPasswordCallback handles the reply; any other type forwards phone, code and password to
 * UserCenterActivity instead.
 */
package com.oa.eastfirst.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.oa.eastfirst.account.ResetPasswordRequest;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.api.request.DialogErrorCallback;
import com.oa.eastfirst.ui.widget.CustomToast;
import com.oa.eastfirst.ui.widget.LoadingDialog;
import com.oa.eastfirst.util.LoginValidator;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;

public class ResetPasswordActivity extends BaseActivity {

	private ImageView backButton;
	private TextView titleText;
	EditText passwordInput;
	EditText repasswordInput;
	Button submitButton;
	/**
	 * Taken from the "type" extra and 0 when it is missing. At 0 the screen uses the set-password
	 * title and hints and action "reg", but submit calls the server only when the value is exactly
	 * 1.
	 */
	int type;
	String phone;
	String code;
	LoadingDialog loadingDialog;
	String password;
	String repassword;
	String action;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_resetpassword);
		UiUtils.setStatusBarTransparent(this);
		// Must run before initTitleBar and initViews, because both branch on type.
		readIntentExtras();
		initTitleBar();
		initViews();
		bindListeners();
	}

	private void initTitleBar() {
		titleText = (TextView) findViewById(R.id.text_titlebar_title);
		backButton = (ImageView) findViewById(R.id.imgbtn_titlebar_left);

		// Type 0, the default, gets the set-password title; every other value gets the reset
		// title.
		int titleRes = type==0?R.string.title_setpwd:R.string.title_resetpwd;

		titleText.setText(titleRes);
	}

	private void readIntentExtras() {
		phone = getIntent().getStringExtra("phone");
		code = getIntent().getStringExtra("code");
		type = getIntent().getIntExtra("type", 0);
		if (type == 0) {
			action = "reg";
		} else {
			action = "reset";
		}
	}
	
	private void initViews() {
		passwordInput = (EditText) findViewById(R.id.edit_password);
		repasswordInput = (EditText) findViewById(R.id.edit_repassword);
		submitButton = (Button) findViewById(R.id.btn_submit);
		// Only the registration flow replaces the hints; the reset flow keeps the ones from the
		// layout.
		if (type == 0) {
			passwordInput.setHint(getString(R.string.please_input_pwd));
			repasswordInput.setHint(getString(R.string.please_confirm_pwd));
		}
	}
	
	private void bindListeners() {
		backButton.setOnClickListener(new ResetPasswordBackClickListener(this));
		submitButton.setOnClickListener(new ResetPasswordSubmitClickListener(this));
	}

	final void readInputs() {
		password = passwordInput.getText()
				.toString();
		repassword = repasswordInput.getText()
				.toString();
	}
	
	/**
	 * Returns true only when both entries pass LoginValidator.checkPassword and are equal. The
	 * first failing check shows one toast and returns false. The first field is checked completely
	 * before the second, so a first password that is too short and an empty confirmation report
	 * the format error, not the empty one.
	 */
	final boolean validatePasswords() {
		boolean result = false;
		LoginValidator.PasswordCheckResult ret = LoginValidator
				.checkPassword(password);
		LoginValidator.PasswordCheckResult ret2 = LoginValidator
				.checkPassword(repassword);
		if (ret == LoginValidator.PasswordCheckResult.NULL) {
			CustomToast.showBgToast(this, getString(R.string.please_input_pwd),
					0);
			return result;
		} else if (ret == LoginValidator.PasswordCheckResult.SHORT
				|| ret == LoginValidator.PasswordCheckResult.LONG) {
			CustomToast.showBgToast(this, getString(R.string.pwd_format_error),
					0);
			return result;
		} else if (ret == LoginValidator.PasswordCheckResult.ERROR) {
			CustomToast.showBgToast(this, getString(R.string.pwd_format_error),
					0);
			return result;
		} else if (ret2 == LoginValidator.PasswordCheckResult.NULL) {
			CustomToast.showBgToast(this, getString(R.string.please_input_pwd),
					0);
			return result;
		} else if (ret2 == LoginValidator.PasswordCheckResult.SHORT
				|| ret2 == LoginValidator.PasswordCheckResult.LONG) {
			CustomToast.showBgToast(this, getString(R.string.pwd_format_error),
					0);
			return result;
		} else if (ret2 == LoginValidator.PasswordCheckResult.ERROR) {
			CustomToast.showBgToast(this, getString(R.string.pwd_format_error),
					0);
			return result;
		} else if (!password.equals(repassword)) {
			CustomToast.showBgToast(this,
					getString(R.string.pwd_not_the_same), 0);
			return result;
		}
		result = true;
		return result;
	}
	
	final void submit() {
		// Relies on readInputs having filled password.
		if (type == 1) {
			resetPassword();
		} else {
			Intent intent = new Intent();
			intent.putExtra("type", type);
			intent.putExtra("phone", phone);
			intent.putExtra("code", code);
			intent.putExtra("password", password);
			intent.setClass(this, UserCenterActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			// Finishing removes this screen from the back stack, so going back from the next
			// screen does not return here.
			finish();
		}
	}

	private void resetPassword() {
		// Kept in a field because the callback constructor hands it to DialogErrorCallback and
		// both overrides dismiss it.
		loadingDialog = LoadingDialog.create(this);
		loadingDialog.show();

		ResetPasswordRequest request = new ResetPasswordRequest();
		request.resetPassword(this, phone, password, code,
				new ResetPasswordCallback(this));
	}

	/**
	 * Non-static inner class, so it can reach the activity's loadingDialog and gotoLogin.
	 */
	class ResetPasswordCallback extends DialogErrorCallback {

		public ResetPasswordCallback(Context context) {
			super(context, ResetPasswordActivity.this.loadingDialog);
		}

		@Override
		public boolean onEmpty() {
			// An empty reply counts as success: the dialog closes, a toast shows and the login
			// screen opens. Returning true marks the reply as handled.
			super.onEmpty();
			loadingDialog.dismiss();
			CustomToast.showBgToast(ResetPasswordActivity.this,
					"",
					0);
			gotoLogin();
			return true;
		}

		@Override
		public boolean onErrorCode(int code) {
			// Dismissed before delegating, so the dialog closes even when the base class handles
			// the code and returns early.
			loadingDialog.dismiss();
			if (super.onErrorCode(code)) {
				return true;
			}

			// Codes 1 and 2 and every other code each get their own toast, and all of them are
			// reported as handled.
			if (code == 1) {
				CustomToast.showBgToast(ResetPasswordActivity.this,
						"", 0);
			} else if (code == 2) {
				CustomToast.showBgToast(ResetPasswordActivity.this,
						"", 0);
			} else {
				CustomToast.showBgToast(ResetPasswordActivity.this,
						"",
						0);
			}
			return true;
		}

	}
	
	private void gotoLogin() {
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		// With FLAG_ACTIVITY_CLEAR_TOP, if a LoginActivity is already in the task, the activities
		// above it, this one included, are cleared and it comes to the front.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the reverse slide after the default back handling finishes the screen.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

}
