/*
 * Drives the SMS verification step for both registration and password reset. The phone is
 * validated locally, then a server check of whether the number is registered decides, together
 * with the launch type, whether to continue. On continue, that check's callback chains either the
 * code request or the code verification. The whole chain reuses one loading dialog, which the last
 * callback dismisses. A successful code request starts a 90-second countdown on the get-code
 * button. A successful verification opens ResetPasswordActivity with the type, phone and code,
 * then finishes this screen.
 */
package com.oa.eastfirst.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oa.eastfirst.account.CheckUserRequest;
import com.oa.eastfirst.account.CheckUserRequest.RegisterStatus;
import com.oa.eastfirst.account.SmsCodeRequest;
import com.oa.eastfirst.account.VerifyCodeRequester;
import com.oa.eastfirst.api.request.DialogErrorCallback;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.ui.widget.CustomToast;
import com.oa.eastfirst.ui.widget.LoadingDialog;
import com.oa.eastfirst.util.LoginValidator;
import com.oa.eastfirst.util.LoginValidator.PasswordCheckResult;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;

public class SmsVerifyActivity extends BaseActivity{
	private ImageView backImage;
	private TextView titleText;
	private EditText accountNameEdit;
	private EditText identifyCodeEdit;
	private Button getCodeButton;
	private Button nextButton;

	/**
	 * Launch mode read from the "type" extra; REGISTER, or any other value, which is treated as
	 * the reset flow.
	 */
	int type;

	public final static int REGISTER=0;
	public final static int FORGETPWD=1;
	/**
	 * Sent with both the code request and the verification: "reg" for REGISTER, "reset" for
	 * anything else.
	 */
	String actionType = "";

	/**
	 * Tell CheckPhoneCallback which request to chain after a successful check (sending a code or
	 * verifying one) and which failure message to show.
	 */
	public final static int TYPE_GETCODEVERIFY = 0;
	public final static int TYPE_SUBMITVERIFY = 1;

	/**
	 * Number the last successful registration check answered for; set only in
	 * CheckPhoneCallback.onObject and read by isPhoneChecked.
	 */
	String checkedPhone = "";
	RegisterStatus registerStatus;
	/**
	 * Set to 1 once a code has been sent successfully.
	 */
	int getCodeState= 0;
	/**
	 * Created in checkPhoneRegistered or submitVerifyCode(true) and captured by each callback when
	 * it is constructed, so it must be assigned before the callback is built.
	 */
	LoadingDialog loadingDialog;
	private String phone, code;
	CodeCountDownTimer countDownTimer;


	/**
	 * Set just before finishing for the reset screen so onStop cancels the countdown; cleared
	 * again in onStart.
	 */
	boolean navigatingAway = false;
	String codeUrl = "http://sms.example/make/code";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_register);
		UiUtils.setStatusBarTransparent(this);
		initData();
		initTitleBar();
		initViews();
		bindListeners();
	}

	private void initData() {
		// A missing extra defaults to REGISTER, so every other value, not only FORGETPWD, selects
		// the reset flow.
		type = getIntent().getIntExtra("type", REGISTER);
		if(type == REGISTER){
			actionType = "reg";
		}else{
			actionType = "reset";
		}

	}

	private void initTitleBar(){
		titleText=(TextView) findViewById(R.id.text_titlebar_title);
		backImage=(ImageView) findViewById(R.id.imgbtn_titlebar_left);
		// The title uses the register string for both launch types.
		titleText.setText(getResources().getString(R.string.title_register));
	}

	private void initViews(){
		accountNameEdit = (EditText)findViewById(R.id.edit_accountname);
		identifyCodeEdit	= (EditText)findViewById(R.id.edit_identifyCode);
		getCodeButton = (Button)findViewById(R.id.btn_getIdentifyCode);
		nextButton = (Button)findViewById(R.id.btn_next);
	}


	private void bindListeners(){
		backImage.setOnClickListener(new SmsVerifyBackClickListener(this));
		getCodeButton.setOnClickListener(new SmsVerifySendClickListener(this));
		nextButton.setOnClickListener(new SmsVerifySubmitClickListener(this));
	}

	/**
	 * True when the number read by the last readPhone equals the one the last successful check
	 * used; call readPhone first so phone is current.
	 */
	final boolean isPhoneChecked(){
		return checkedPhone.equals(phone);
	}

	/**
	 * readPhone and readCode copy the trimmed input text into phone and code, which the checks and
	 * requests below read; not private, so other classes in the package can call them.
	 */
	final void readPhone(){
		phone = accountNameEdit.getText().toString().trim();
	}

	final void readCode(){
		code = identifyCodeEdit.getText().toString().trim();
	}


	/**
	 * NULL asks the user to enter a number and ERROR asks for a valid one, each with a toast;
	 * every other result passes.
	 */
	final boolean checkPhone(){
		boolean result = false;
		PasswordCheckResult validateCode  = LoginValidator.validatePhone(phone);
		if(validateCode == PasswordCheckResult.NULL){
			CustomToast.showBgToast(this, getString(R.string.please_input_phonenum_code), Toast.LENGTH_SHORT);
		}else if(validateCode == PasswordCheckResult.ERROR){
			CustomToast.showBgToast(this, getString(R.string.please_input_right_phonenum), Toast.LENGTH_SHORT);
		}else{
			result = true;
		}
		return result;
	}

	/**
	 * Same pattern for code, plus a branch that maps LONG and SHORT to the SMS-code error message;
	 * only unlisted results return true.
	 */
	final boolean checkCode(){
		boolean result = false;
		PasswordCheckResult validateCode  = LoginValidator.validateCode(code);
		if(validateCode == PasswordCheckResult.NULL){
			CustomToast.showBgToast(this, getString(R.string.please_input_phonenum_code), Toast.LENGTH_SHORT);
		}else if(validateCode == PasswordCheckResult.ERROR){
			CustomToast.showBgToast(this, getString(R.string.please_input_right_code), Toast.LENGTH_SHORT);
		}else if(validateCode == PasswordCheckResult.LONG || validateCode == PasswordCheckResult.SHORT){
			CustomToast.showBgToastRes(this, R.string.smsverify_smscode_error, Toast.LENGTH_SHORT);
		}else{
			result = true;
		}
		return result;
	}


	/**
	 * Shows the remaining seconds on the get-code button and restores its label and enabled state
	 * when time runs out.
	 */
	public class CodeCountDownTimer extends CountDownTimer{

		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getCodeButton.setText(getString(R.string.get_code));
			getCodeButton.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division gives whole seconds: at 89,600 ms left the label is 89 followed by
			// the seconds suffix.
			getCodeButton.setText(millisUntilFinished/1000+getString(R.string.second));
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Slides out in the reverse direction of the transition used when opening the reset
		// screen.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	// ===================================================== Network Operation

	void checkPhoneRegistered(int requestType){
		// The dialog is shown before the request and stays up while CheckPhoneCallback chains the
		// next request; the final callback dismisses it.
		loadingDialog = LoadingDialog.create(this);
		loadingDialog.show();
		new CheckUserRequest().checkUser(this, phone, new CheckPhoneCallback(this,requestType));
	}

	/**
	 * Creates no dialog of its own; SendCodeCallback dismisses the one opened by
	 * checkPhoneRegistered, so this must run after that call.
	 */
	private void requestCode(){
		new SmsCodeRequest().requestSmsCode(this, phone, actionType, new SendCodeCallback(this));
	}

	/**
	 * CheckPhoneCallback passes false so the check's dialog is reused and later dismissed by
	 * VerifyCodeCallback.
	 */
	void submitVerifyCode(boolean showDialog){
		if(showDialog){
			loadingDialog = LoadingDialog.create(this);
			loadingDialog.show();
		}
		new VerifyCodeRequester().requestVerifyCode(this, phone, actionType, code, new VerifyCodeCallback(this));

	}

	class CheckPhoneCallback extends DialogErrorCallback{
		int requestType;
		public CheckPhoneCallback(Context context,int type) {
			super(context, loadingDialog);
			requestType = type;
		}

		@Override
		public boolean onErrorCode(int errorCode) {
			// Dismisses first, then shows a failure toast chosen by requestType only when the base
			// class did not handle the code; the error is always reported as handled.
			loadingDialog.dismiss();
			if(!super.onErrorCode(errorCode)){
				if(requestType == TYPE_GETCODEVERIFY){
					CustomToast.showBgToast(SmsVerifyActivity.this, getString(R.string.sms_get_failed), Toast.LENGTH_SHORT);
				}else{
					CustomToast.showBgToast(SmsVerifyActivity.this, getString(R.string.sms_post_failed),  Toast.LENGTH_SHORT);
				}
			}
			return true;
		}




		@Override
		public boolean onObject(Object object) {
			super.onObject(object);
			CheckUserRequest.RegisterStatus registerStatus = (CheckUserRequest.RegisterStatus) object;
			// Recording the checked number here is what isPhoneChecked compares against.
			checkedPhone = phone;
			SmsVerifyActivity.this.registerStatus =  registerStatus;
			// Continues only when the status fits the flow: an unregistered number for REGISTER, a
			// registered one for reset. The other two cases toast and close the dialog.
			if(registerStatus == RegisterStatus.REGISTERED){
				if(type == REGISTER){
					CustomToast.showBgToast(SmsVerifyActivity.this, getString(R.string.account_has), Toast.LENGTH_SHORT);
					loadingDialog.dismiss();
				}else{
					if(requestType == TYPE_GETCODEVERIFY){
						requestCode();
					}else{
						submitVerifyCode(false);
					}
				}
			}else{
				if(type == REGISTER){
					if(requestType == TYPE_GETCODEVERIFY){
						requestCode();
					}else{
						submitVerifyCode(false);
					}
				}else{
					CustomToast.showBgToast(SmsVerifyActivity.this, getString(R.string.phone_not_register),Toast.LENGTH_SHORT);
					loadingDialog.dismiss();
				}
			}
			return true;
		}

	}

	class SendCodeCallback extends DialogErrorCallback{

		public SendCodeCallback(Context context) {
			super(context, loadingDialog);
		}

		@Override
		public boolean onErrorCode(int errorCode) {
			loadingDialog.dismiss();
			if(!super.onErrorCode(errorCode)){
				// Error code 3 shows the wait message and re-enables the button; other codes the
				// base class does not handle show the generic send failure.
				if(errorCode == 3){
					CustomToast.showBgToast(SmsVerifyActivity.this, getString(R.string.wait),Toast.LENGTH_SHORT);
					getCodeButton.setEnabled(true);
				}else{
					CustomToast.showBgToast(SmsVerifyActivity.this, getString(R.string.sms_get_failed), Toast.LENGTH_SHORT);
				}
			}
			return true;
		}

		@Override
		public boolean onEmpty() {
			super.onEmpty();
			loadingDialog.dismiss();
			getCodeButton.setEnabled(false);
			countDownTimer = new CodeCountDownTimer(90*1000, 1000);
			countDownTimer.start();
			identifyCodeEdit.requestFocus();
			CustomToast.showBgToast(SmsVerifyActivity.this, getString(R.string.get_code_success), Toast.LENGTH_SHORT);
			getCodeState = 1;
			return true;
		}
	}

	class VerifyCodeCallback extends DialogErrorCallback{

		public VerifyCodeCallback(Context context) {
			super(context, loadingDialog);
		}

		@Override
		public boolean onErrorCode(int errorCode) {
			loadingDialog.dismiss();
			if(!super.onErrorCode(errorCode)){
				// Error code 4 gets the phone-or-code mismatch message; other codes the base class
				// does not handle get the generic submit failure.
				if(errorCode == 4){
					CustomToast.showBgToast(SmsVerifyActivity.this, getString(R.string.pnum_or_code_error), Toast.LENGTH_SHORT);
				}else{
					CustomToast.showBgToast(SmsVerifyActivity.this, getString(R.string.sms_post_failed),  Toast.LENGTH_SHORT);
				}
			}
			return true;
		}

		@Override
		public boolean onEmpty() {
			super.onEmpty();
			CustomToast.showBgToast(SmsVerifyActivity.this, getString(R.string.valid_success), Toast.LENGTH_SHORT);
			loadingDialog.dismiss();
			gotoResetPassword();
			return true;
		}

	}

	/**
	 * Carries the same type, phone and code this screen verified, so the next screen continues the
	 * same flow.
	 */
	private void gotoResetPassword(){
		Intent intent = new Intent();
		intent.setClass(this, ResetPasswordActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("phone", phone);
		intent.putExtra("code", code);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		// Set before finish() so the onStop that follows cancels the countdown and resets the
		// button.
		navigatingAway = true;
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		navigatingAway = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Other stops, such as moving to the background, leave the timer running so the countdown
		// continues.
		if(countDownTimer != null && navigatingAway){
			countDownTimer.cancel();
			countDownTimer = null;
			getCodeButton.setText(getString(R.string.get_code));
			getCodeButton.setEnabled(true);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels any remaining timer so its ticks stop updating the button once the activity is
		// destroyed.
		if(countDownTimer != null){
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onDestroy();
	}
}
