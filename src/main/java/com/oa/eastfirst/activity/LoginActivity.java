/*
 * Login screen that fills its form from a saved login, checks input, sends a login request and
 * closes on success. It observes AccountManager from onCreate to onDestroy and refills the form
 * when notified with 1 or 5. readInput, validateInput and login are left package-visible; login
 * shows a shared wait dialog, which the result callback and onBackPressed dismiss. On destroy, if
 * no account is signed in, the saved login is written back with the remember-password choice.
 */
package com.oa.eastfirst.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.account.LoginRequest;
import com.oa.eastfirst.api.request.DialogErrorCallback;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.ui.widget.CustomToast;
import com.oa.eastfirst.ui.widget.LoadingDialog;
import com.oa.eastfirst.util.LoginValidator;
import com.oa.eastfirst.util.LoginValidator.PasswordCheckResult;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;

import java.util.Observable;
import java.util.Observer;

/**
 * @ClassName LoginActivity
 * 
 * @Description 实现用户登陆功能Activity
 */
@SuppressLint({ "ShowToast", "ResourceAsColor", "NewApi" })
public class LoginActivity extends BaseXINActivity implements Observer
{
	// Taken from the saved login and passed along with each login request.
	boolean rememberPwd = false;

	private EditText accountEdit;

	private EditText passwordEdit;

	private Button loginButton;

	private CheckBox rememberPwdBox;

	private TextView registerText;

	private TextView forgotPwdText;

	private TextView titleText;

	private ImageView backButton;

	private String account;

	private String password;

	private LinearLayout wechatLayout;
	private LinearLayout qqLayout;
	private LinearLayout weiboLayout;

	private LoginInfo loginInfo;

	LoadingDialog waitDialog;

	Handler handler = new LoginHandler(this);

	// The message object is an array whose first element is the text.
	void handleLoginMessage(Message message)
	{
		// Any obj that is not an array whose first element is a String throws ClassCastException.
		showLoginMessage((String) ((Object[]) message.obj)[0]);
	}

	private void showLoginMessage(String message)
	{
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_login);
		UiUtils.setStatusBarTransparent(this);
		AccountManager.getInstance(this).addObserver(this);
		loadLoginInfo();

		initTitleBar();
		initViews();
		fillForm();
		bindListeners();
	}

	private void loadLoginInfo()
	{
		loginInfo = AccountManager.getInstance(this).getCurrentLoginInfo(this);
		// Only saved logins with platform 1 are kept; any other is dropped, and the form stays
		// empty.
		if (loginInfo != null && loginInfo.getPlatform() != 1)
		{
			loginInfo = null;
		}
	}

	/**
	 * 
	 * 
	 * @Title: fillForm
	 * @Description: 填入表单信息
	 * @return: void
	 */
	private void fillForm()
	{
		if (loginInfo == null)
		{

		}
		else
		{
			account = loginInfo.getAccount();
			password = loginInfo.getPassword();
			rememberPwd = loginInfo.isRemPwd();
			// An invalid saved account is shown as empty text, while the password is filled in
			// regardless.
			if (LoginValidator.isValidAccount(account))
				accountEdit.setText(account);
			else
				accountEdit.setText("");
			try
			{
				// The cursor moves to the end only when the text holds the whole account: an
				// invalid account "abc" leaves 0 characters, 0 >= 3 fails, and no selection is
				// made.
				if (accountEdit.getText().length() >= account.length())
					accountEdit.setSelection(account.length());
			}
			catch (IndexOutOfBoundsException e)
			{
				e.printStackTrace();
			}
			passwordEdit.setText(password);
			rememberPwdBox.setChecked(rememberPwd);
		}
	}

	private void initTitleBar()
	{
		titleText = (TextView) findViewById(R.id.text_titlebar_title);
		backButton = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
		titleText.setText(getResources().getString(R.string.title_login));
	}

	private void initViews()
	{
		accountEdit = (EditText) findViewById(R.id.edit_accountname);
		passwordEdit = (EditText) findViewById(R.id.edit_password);
		forgotPwdText = (TextView) findViewById(R.id.tv_forgpwd);
		registerText = (TextView) findViewById(R.id.tv_register);
		rememberPwdBox = (CheckBox) findViewById(R.id.cb_rempwd);
		loginButton = (Button) findViewById(R.id.btn_login);
		wechatLayout = (LinearLayout) findViewById(R.id.imgWechat);
		qqLayout = (LinearLayout) findViewById(R.id.imgQQ);
		weiboLayout = (LinearLayout) findViewById(R.id.imgWeibo);
		// Fixes the root layout to the full screen height.
		findViewById(R.id.root_layout).getLayoutParams().height = UiUtils.getScreenHeight(this);
	}

	private void bindListeners()
	{
		backButton.setOnClickListener(new LoginBackListener(this));
		forgotPwdText.setOnClickListener(new LoginSmsVerifyListener(this, SmsVerifyActivity.FORGETPWD));
		registerText.setOnClickListener(new LoginSmsVerifyListener(this, SmsVerifyActivity.REGISTER));
		loginButton.setOnClickListener(new LoginSubmitListener(this));
		rememberPwdBox.setOnCheckedChangeListener(new LoginRememberListener(this));
		wechatLayout.setOnClickListener(new LoginWechatListener(this));
	}

	final void readInput()
	{
		// Only the account is trimmed, so spaces in the password count toward its length checks.
		account = accountEdit.getText().toString().trim();
		password = passwordEdit.getText().toString();
	}

	@SuppressLint("ShowToast")
	final boolean validateInput()
	{

		// The password is checked only after the account passes, and true comes back only when
		// both pass. An empty field gets its own prompt, while every other failure shares one
		// error text.
		PasswordCheckResult result = LoginValidator.checkAccount(account);
		if (result == PasswordCheckResult.NULL)
		{
			CustomToast.showBgToast(this, getString(R.string.please_input_phonenumber_and_pwd), Toast.LENGTH_SHORT);
		}
		else if (result == PasswordCheckResult.ERROR)
		{
			CustomToast.showBgToast(this, getString(R.string.phonenumber_or_pwd_error), Toast.LENGTH_SHORT);
		}
		else
		{
			result = LoginValidator.checkPassword(password);
			if (result == PasswordCheckResult.NULL)
			{
				CustomToast.showBgToast(this, getString(R.string.please_input_phonenumber_and_pwd), Toast.LENGTH_SHORT);
			}
			else if (result == PasswordCheckResult.SHORT || result == PasswordCheckResult.LONG)
			{
				CustomToast.showBgToast(this, getString(R.string.phonenumber_or_pwd_error), Toast.LENGTH_SHORT);
			}
			else if (result == PasswordCheckResult.ERROR)
			{
				CustomToast.showBgToast(this, getString(R.string.phonenumber_or_pwd_error), Toast.LENGTH_SHORT);
			}
			else
			{
				return true;
			}
		}
		return false;
	}

	final void login()
	{

		// Created once and reused; it must exist before LoginResultCallback is built, since that
		// constructor hands it to the superclass.
		if (waitDialog == null)
		{
			waitDialog = LoadingDialog.create(this);
		}
		waitDialog.show();

		new LoginRequest().login(this, account, password, rememberPwd, new LoginResultCallback(this));
	}

	/**
	 * 登录后返回
	 */
	private void goBackAfterLogin()
	{
		onBackPressed();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		AccountManager.getInstance(this).deleteObserver(this);
		// Runs only when a saved login was loaded and no account is signed in: the remember choice
		// is stored and, if it is off, the password is blanked before saving.
		if (loginInfo != null && !AccountManager.getInstance(this).hasAccount())
		{
			loginInfo.setRemPwd(rememberPwd);
			if (!rememberPwd)
			{
				loginInfo.setPassword("");
			}
			AccountManager.getInstance(this).saveLogin(this, loginInfo, 4);
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Runs after super.onBackPressed, so leaving mid-request also closes the wait dialog.
		if (waitDialog != null)
		{
			waitDialog.dismiss();
		}
	}

	class LoginResultCallback extends DialogErrorCallback
	{

		public LoginResultCallback(Context context)
		{
			super(context, waitDialog);
		}

		/**
		 * An empty response counts as success: the dialog closes, a toast is shown, and the screen
		 * both goes back and finishes.
		 */
		@Override
		public boolean onEmpty()
		{

			super.onEmpty();
			waitDialog.dismiss();
			CustomToast.showBgToast(LoginActivity.this, getString(R.string.login_success),
					Toast.LENGTH_SHORT);
			goBackAfterLogin();
			LoginActivity.this.finish();
			return true;
		}

		@Override
		public boolean onErrorCode(int errorCode)
		{

			waitDialog.dismiss();
			// The superclass gets the first chance; only codes it leaves unhandled are mapped
			// here. For example, code 3 shows the password error, and any code outside 1 to 5
			// shows the generic retry text. True is returned either way.
			if (!super.onErrorCode(errorCode))
			{
				if (errorCode == 1)
				{
					CustomToast.showBgToast(LoginActivity.this, getString(R.string.not_register_to_login),
							Toast.LENGTH_SHORT);
				}
				else if (errorCode == 2)
				{
					CustomToast.showBgToast(LoginActivity.this, getString(R.string.account_exception),
							Toast.LENGTH_SHORT);
				}
				else if (errorCode == 3)
				{
					CustomToast.showBgToast(LoginActivity.this, getString(R.string.pwd_error),
							Toast.LENGTH_SHORT);
				}
				else if (errorCode == 4)
				{
					CustomToast.showBgToast(LoginActivity.this, getString(R.string.account_invalid),
							Toast.LENGTH_SHORT);
				}
				else if (errorCode == 5)
				{
					CustomToast.showBgToast(LoginActivity.this, getString(R.string.account_temp_invalid),
							Toast.LENGTH_SHORT);
				}
				else
				{
					CustomToast.showBgToast(LoginActivity.this, getString(R.string.login_failed_try_again),
							Toast.LENGTH_SHORT);
				}
			}
			return true;
		}

		@Override
		public boolean onErrorMessage(int errorCode, String message)
		{
			// Shows the server's own message and leaves the return value to the superclass.
			waitDialog.dismiss();
			CustomToast.showBgToast(LoginActivity.this, message, Toast.LENGTH_SHORT);
			return super.onErrorMessage(errorCode, message);
		}
	}

	@Override
	public void update(Observable observable, Object data)
	{
		// The notification data must be an Integer, and null or any other type throws here; values
		// other than 1 and 5 are ignored.
		int what = (Integer) data;
		if (what == 1 || what == 5)
		{
			loadLoginInfo();
			fillForm();
		}
	}
}
