/*
 * Serves two flows chosen by the intent's type extra. With type 0 it completes registration using
 * the phone, code and password passed in; any other value edits the signed-in user's nickname, sex
 * and avatar. onCreate reads the extras, then builds the title bar, views and listeners in that
 * order, since initViews depends on type and loginInfo. Submitting shows a LoadingDialog held in a
 * field, and the nested DialogErrorCallback subclasses dismiss it, save the avatar under the icon
 * directory and then log in automatically, finish or show an error toast. A separate path builds
 * password-change parameters into the shared params list and runs them on TaskExecutor.
 */
package com.oa.eastfirst.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.entity.UpdateInfo;
import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.account.LoginRequest;
import com.oa.eastfirst.account.ProfileModifyRequest;
import com.oa.eastfirst.account.RegisterRequest;
import com.oa.eastfirst.account.RequestParams2;
import com.oa.eastfirst.api.request.DialogErrorCallback;
import com.oa.eastfirst.ui.widget.CircularImage;
import com.oa.eastfirst.ui.widget.CustomToast;
import com.oa.eastfirst.ui.widget.LoadingDialog;
import com.oa.eastfirst.util.LoginValidator;
import com.oa.eastfirst.util.PreferenceUtil;
import com.oa.eastfirst.util.UiUtils;
import com.oa.eastfirst.weather.TaskExecutor;
import com.soltetro.R;
import com.songheng.framework.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import com.songheng.framework.util.StringCodec;

public class UserCenterActivity extends BaseActivity {
	EditText nicknameEdit;
	EditText oldPwdEdit,newPwdEdit,confirmPwdEdit;
	RadioGroup sexGroup;
	RadioButton boyRadio, girlRadio, secretRadio;
	CircularImage headImage;
	String phone, password;
	String code;
	String key;
	String nickname;
	String oldPwd,newPwd,confirmPwd;
	/**
	 * Sex code: 1 selects the boy radio, 2 the girl radio and any other value the secret radio.
	 */
	int sex = 0;
	/**
	 * 0, the default when the extra is missing, means registration; any other value means profile
	 * editing.
	 */
	int type;
	Bitmap headBitmap;
	/**
	 * Set once a cropped image arrives in onActivityResult.
	 */
	boolean headChanged = false;
	private TextView titleText;
	private ImageView backImage;
	public static final int UPDATEUSERINFO = 1;
	Button submitButton;
	/**
	 * Created anew by submitUserInfo. The callbacks read this field, so it must be assigned before
	 * any callback is constructed.
	 */
	LoadingDialog loadingDialog;
	LoginInfo loginInfo;
	private LinearLayout oldPasswordLayout,newPasswordLayout,confirmPasswordLayout;
	private View oldPasswordView,confirmPasswordView;
	List<NameValuePair> params = new ArrayList<NameValuePair>();
	private UpdateInfo updateInfo;
	private AQuery query;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_usercenter);
		query = new AQuery(this);
		UiUtils.setStatusBarTransparent(this);
		readIntentExtras();
		initTitleBar();
		initViews();
		bindListeners();
	}

	/**
	 * 注册界面调用时，跳转修改界面
	 * 个人中心调用时，跳转修改界面
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);
		// Registration relies only on the extras; these values are later sent with the register
		// request and reused for auto-login.
		if (type == 0) {
			phone = intent.getStringExtra("phone");
			code = intent.getStringExtra("code");
			password = intent.getStringExtra("password");
		} else {
			loginInfo = AccountManager.getInstance(UserCenterActivity.this).getCurrentLoginInfo(UserCenterActivity.this);
			// When the account is not online the stored info is dropped, so no fields are
			// prefilled and checkNickname treats every valid nickname as a change.
			if (!AccountManager.getInstance(UserCenterActivity.this).isOnLine()) {
				loginInfo = null;
			}
			if (loginInfo != null) {
				phone = loginInfo.getAccount();
				password = loginInfo.getPassword();
				sex = loginInfo.getSex();
				nickname = loginInfo.getNickname();
				// headBitmap is kept so a successful save writes it back even if the user never
				// picks a new image.
				headBitmap = AccountManager.getInstance(UserCenterActivity.this).loadAvatar(UserCenterActivity.this, sex);
			}
		}
	}

	private void initTitleBar() {
		titleText = (TextView) findViewById(R.id.text_titlebar_title);
		backImage = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
		titleText.setText(getResources().getString(R.string.title_accountseting));
	}

	private void initViews() {
		headImage = (CircularImage) findViewById(R.id.img_head);
		nicknameEdit = (EditText) findViewById(R.id.edit_nickname);
		sexGroup = (RadioGroup) findViewById(R.id.rg_sex);
		boyRadio = (RadioButton) findViewById(R.id.radio_boy);
		girlRadio = (RadioButton) findViewById(R.id.radio_girl);
		secretRadio = (RadioButton) findViewById(R.id.radio_secret);
		submitButton = (Button) findViewById(R.id.btn_submit);
		oldPasswordLayout = (LinearLayout) findViewById(R.id.old_password);
		newPasswordLayout = (LinearLayout) findViewById(R.id.new_password);
		confirmPasswordLayout = (LinearLayout) findViewById(R.id.confirm_password);
		oldPasswordView = findViewById(R.id.old_password_view);
		confirmPasswordView = findViewById(R.id.confirm_password_view);
		// In registration the title bar back button is hidden.
		if (type == 0) {
			backImage.setVisibility(View.GONE);
		}
		String loginType = PreferenceUtil.getString(this, "login_type");
		//第三方登录或注册流程时隐藏密码栏
		if(loginType.equals("third_login") || type == 0){
			oldPasswordLayout.setVisibility(View.GONE);
			newPasswordLayout.setVisibility(View.GONE);
			confirmPasswordLayout.setVisibility(View.GONE);
			oldPasswordView.setVisibility(View.GONE);
			confirmPasswordView.setVisibility(View.GONE);
		}else{
			oldPasswordLayout.setVisibility(View.VISIBLE);
			newPasswordLayout.setVisibility(View.VISIBLE);
			confirmPasswordLayout.setVisibility(View.VISIBLE);
			oldPasswordView.setVisibility(View.VISIBLE);
			confirmPasswordView.setVisibility(View.VISIBLE);
		}
		if (loginInfo != null) {
			headImage.setImageBitmap(headBitmap);
			nicknameEdit.setText(nickname);
			// Places the cursor after the prefilled nickname; this needs a non-null nickname
			// whenever loginInfo is set.
			nicknameEdit.setSelection(nickname.length());
			if (sex == 1) {
				boyRadio.setChecked(true);
			} else if (sex == 2) {
				girlRadio.setChecked(true);
			} else {
				secretRadio.setChecked(true);
			}
		}
		oldPwdEdit = (EditText) findViewById(R.id.et_oldpwd);// 原始密码
		confirmPwdEdit = (EditText) findViewById(R.id.et_newpwd_again);// 再次输入的新密码
		newPwdEdit = (EditText) findViewById(R.id.et_newpwd);// 输入的新密码
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		canShowAd = true;
	}
	
	private void bindListeners() {
		backImage.setOnClickListener(new UserCenterBackListener(this));
		sexGroup.setOnCheckedChangeListener(new UserCenterGenderListener(this));
		headImage.setOnClickListener(new UserCenterEmptyClickListener(this));
		submitButton.setOnClickListener(new UserCenterSaveListener(this));
	}
	
	/**
	 * Copies the edit text into the nickname field; checkNickname and submitUserInfo read that
	 * field, so this must run first.
	 */
	final void readNickname() {
		nickname = nicknameEdit.getText().toString();
	}

	final boolean checkNickname() {
		LoginValidator.PasswordCheckResult nickResult = LoginValidator.checkNickname(nickname);
		if (nickResult == LoginValidator.PasswordCheckResult.NULL) {
			CustomToast.showBgToast(UserCenterActivity.this, getString(R.string.input_nick), 0);
			return false;
		} else if (nickResult != LoginValidator.PasswordCheckResult.RIGHT) {
			CustomToast.showBgToast(UserCenterActivity.this, getString(R.string.nick_format_error), 0);
			return false;
		} else {//昵称合法
			if (type == 0) {
				return true;
			} else {
				// In edit mode an unchanged nickname and sex returns false with no toast. With
				// stored "Tom" and sex 1, leaving both gives false, while switching to sex 2 gives
				// true; without loginInfo any valid nickname passes.
				if (loginInfo != null && loginInfo.getNickname().equals(nickname) && loginInfo.getSex() == sex) {
					return false;
				} else {
					return true;
				}
			}
		}
	}

	final void submitUserInfo() {
		// The dialog is shown before the request and dismissed by whichever callback method runs.
		loadingDialog = LoadingDialog.create(UserCenterActivity.this);
		loadingDialog.show();
		if (type == 0) {
			/********************************************************************************************
			 * 点击的是立即注册
			 ********************************************************************************************/
			RegisterRequest registerRequest = new RegisterRequest();
			// The literal "reg" and the code from the extras are passed along with the chosen sex,
			// nickname and password.
			registerRequest.register(UserCenterActivity.this, phone, "reg", code, sex, nickname, password, new RegisterCallback(UserCenterActivity.this));
		} else {
			/********************************************************************************************
			 * 点击的是立即修改
			 ********************************************************************************************/
			ProfileModifyRequest request = new ProfileModifyRequest();
			// Edits use the account id of the current login info, not the phone.
			request.modifyProfile(UserCenterActivity.this, AccountManager.getInstance(UserCenterActivity.this).getCurrentLoginInfo(UserCenterActivity.this).getAccid(), sex, nickname, new UserInfoUpdateCallback(UserCenterActivity.this, loadingDialog));
		}
	}
	
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	class RegisterCallback extends DialogErrorCallback {

		public RegisterCallback(Context context) {
			// Passes the loadingDialog field as it stands at construction time.
			super(context, loadingDialog);
		}

		@Override
		public boolean onErrorCode(int errorCode) {
			loadingDialog.dismiss();
			// Errors the base class handles keep its behaviour; otherwise code 1 means the phone
			// is already registered and anything else is a generic failure. True is returned in
			// every case.
			boolean result = super.onErrorCode(errorCode);
			if (!result) {
				if (errorCode == 1) {
					CustomToast.showBgToast(UserCenterActivity.this, getString(R.string.phone_has_reg_change), 0);
				} else {
					CustomToast.showBgToast(UserCenterActivity.this, getString(R.string.reg_failed), 0);
				}
			}
			return true;
		}

		@SuppressLint("NewApi")
		@Override
		public boolean onEmpty() {
			super.onEmpty();
			loadingDialog.dismiss();
			// The avatar is stored in the "icon" directory as StringCodec.encode(phone) + ".png".
			// The profile callback writes the same name, so both flows share one file per phone.
			if (headBitmap != null) {
				File headFile = CommonUtils.getDirectory(UserCenterActivity.this, "icon");
				CommonUtils.saveBitmap(headFile, StringCodec.encode(phone) + ".png", headBitmap);
			}
			CustomToast.showBgToast(UserCenterActivity.this, getString(R.string.reg_success), 0);
			// Signs in with the registration phone and password; AutoLoginCallback then finishes
			// this screen or sends the user to LoginActivity.
			autoLogin(); 
			return true;
		}
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode,	data);
		// Request 5 crops the fixed temp/temp.png file and request 2 crops the picked URI, both
		// only on RESULT_OK. Request 3 receives the cropped bitmap in the data extra, shows it and
		// marks headChanged.
		if (requestCode == 5) {
			if (resultCode == Activity.RESULT_OK) {
				File dir = CommonUtils.getDirectory(this, "temp");
				File temp = new File(dir, "temp.png");
				CommonUtils.cropImage(this, Uri.fromFile(temp));
			}
		} else if (requestCode == 2) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					Uri uri = data.getData();
					if (uri != null) {
						CommonUtils.cropImage(this, uri);
					}
				}

			}
		} else if (requestCode == 3) {
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					headBitmap = (Bitmap) extras.getParcelable("data");
					headImage.setImageBitmap(headBitmap);
					headChanged = true;
				}
			}
		}
	}

	class UserInfoUpdateCallback extends DialogErrorCallback {

		public UserInfoUpdateCallback(Context context, Dialog loadingDialog) {
			super(context, loadingDialog);
		}

		@Override
		public boolean onEmpty() {
			super.onEmpty();
			loadingDialog.dismiss();
			if (headBitmap != null) {
				File headFile = CommonUtils.getDirectory(UserCenterActivity.this, "icon");
				CommonUtils.saveBitmap(headFile, StringCodec.encode(phone) + ".png", headBitmap);
			}
			// After a successful profile save the screen closes, and the toast is shown afterwards
			// with the activity as its context.
			finish();
			CustomToast.showBgToast(UserCenterActivity.this, getString(R.string.file_update_success), 0);
			return true;
		}

		@Override
		public boolean onErrorCode(int errorCode) {
			loadingDialog.dismiss();
			boolean result = super.onErrorCode(errorCode);
			// When the base class did not handle the error, codes 1, 2 and 100 each get their own
			// message and 100 also leaves the screen through onBackPressed; any other code shows a
			// generic failure.
			if (!result) {
				if (errorCode == 1) {
					CustomToast.showBgToast(UserCenterActivity.this, getString(R.string.account_not_exit), 0);
				} else if (errorCode == 2) {
					CustomToast.showBgToast(UserCenterActivity.this, getString(R.string.account_exception), 0);
				} else if (errorCode == 100) {
					CustomToast.showBgToast(UserCenterActivity.this, getString(R.string.action_timeout_valid_code), 0);
					onBackPressed();
				} else {
					CustomToast.showBgToast(UserCenterActivity.this, getString(R.string.file_post_failed), 0);
				}
			}
			return true;
		}
	}

	class AutoLoginCallback extends DialogErrorCallback {

		public AutoLoginCallback(Context context) {
			super(context, loadingDialog);
		}

		@Override
		public boolean onEmpty() {
			super.onEmpty();
			loadingDialog.dismiss();
			CustomToast.showBgToast(UserCenterActivity.this, getString(R.string.auto_login_success), 0);
			finish();
			return true;
		}

		@Override
		public boolean onErrorCode(int errorCode) {
			loadingDialog.dismiss();
			CustomToast.showBgToast(UserCenterActivity.this, getString(R.string.auto_login_failed), 0);
			startActivityAndFinish(LoginActivity.class);
			return true;
		}
	}

	/**
	 * 启动指定页面,并关闭当前页面
	 */
	private void startActivityAndFinish(Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		// With FLAG_ACTIVITY_CLEAR_TOP, if the target activity is already in the task, the
		// activities above it are closed and it receives this intent instead of a new copy being
		// stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		this.finish();
	}
	/**
	 * 注册成功后自动登录
	 */
	private void autoLogin() {
		LoginRequest loginRequest = new LoginRequest();
		loginRequest.login(UserCenterActivity.this, phone, password, false, new AutoLoginCallback(UserCenterActivity.this));
	}

/********************************************************************************************
 * 修改密码相关
 ********************************************************************************************/
	
	/**
	 * 提交修改密码的请求
	 */
	final void submitPasswordChange() {
		// Nothing is queued when building fails.
		if(this.buildPasswordParams()){
			//提交修改密码的请求
			TaskExecutor.getInstance().execute(new UserCenterUpdateRunnable(this));
		}	
	}
	
	private boolean buildPasswordParams(){	
		// Reads the oldPwd, newPwd and key fields as they stand and performs no validation, so
		// callers must set and check them first. Parameters go in the order accountname, oldpwd,
		// newpwd, key, followed by the common parameters.
		try {
			this.params.clear();	
		@SuppressWarnings("deprecation")
		String account = AccountManager.getInstance(getApplicationContext()).getCurrentLoginInfo(getApplicationContext()).getAccount();// 获取账号
			// 账号
			BasicNameValuePair accountParam = new BasicNameValuePair("accountname", account);
			// 原密码
			BasicNameValuePair oldPwdParam = new BasicNameValuePair("oldpwd", StringCodec.encode(oldPwd));
			// 新密码
			BasicNameValuePair newPwdParam = new BasicNameValuePair("newpwd", StringCodec.encode(newPwd));
			BasicNameValuePair key0 = new BasicNameValuePair("key", key);
			
			this.params.add(accountParam);
			this.params.add(oldPwdParam);
			this.params.add(newPwdParam);
			this.params.add(key0);
			RequestParams2.addCommonParams(this.params);
			return true;
		}catch (NullPointerException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 将服务器返回的json中的stat和msg写入登录信息
	 * @param result
	 * @return
	 */
	public UpdateInfo parseJson(String result){
		// The returned UpdateInfo is fresh and not filled here; stat and msg go to loginInfo
		// instead, and a parse failure only prints its trace.
		updateInfo = new UpdateInfo();
		try {
			JSONObject jsonObject = new JSONObject(result);
			loginInfo.setStat(jsonObject.getString("stat"));
			loginInfo.setMsg(jsonObject.getString("msg"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return updateInfo;
	}
	 
}
