/*
 * Lets a signed-in user change their password. Tapping the submit view fetches a request key, then
 * submitUpdate reads the three password fields and validates them. Only if they pass does it fill
 * the shared params list and run an UpdateActivityRunnable on TaskExecutor with this activity.
 * parseJson turns a JSON reply with stat and msg into an UpdateInfo kept in a field, and the back
 * view and the back key both close the screen.
 */
package com.oa.eastfirst.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.domain.UpdateInfo;
import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.account.RequestParams2;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.InstanceProvider;
import com.oa.eastfirst.util.LoginValidator;
import com.oa.eastfirst.util.UiUtils;
import com.oa.eastfirst.weather.TaskExecutor;
import com.soltetro.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import com.songheng.framework.util.StringCodec;

//修改密码
@SuppressLint({ "ShowToast", "ResourceAsColor", "NewApi" })
public class UpdateActivity extends BaseActivity implements View.OnClickListener,Serializable {
	private EditText oldPwdEditText,newPwdEditText,confirmPwdEditText;
	private TextView updateButton;
	private ImageView backButton;
	private long lastClickTime = 0;
	// requestKey is set in onClick just before submitting and is sent as the key parameter;
	// newPassword keeps the last text read from the new-password field.
	String requestKey,newPassword;
	// Reused for every submission; buildUpdateParams clears it first, so a second tap replaces the
	// previous request fields instead of appending to them.
	List<NameValuePair> params = new ArrayList<NameValuePair>();
	UpdateInfo updateInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_update);
		UiUtils.setStatusBarTransparent(this);
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Runs on every destroy, before super, and resets the is_first_open_notify preference to
		// 0.
		DefaultPrefs.putInt(UiUtils.getContext(), "is_first_open_notify", 0);
		super.onDestroy();
	}

	@Override
	public void onResume(){
		super.onResume();
	}

	@Override
	public void onPause(){
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	private void initViews() {
		// 初始化修改密码页面的控件以及添加监听
		oldPwdEditText = (EditText) findViewById(R.id.et_oldpwd);// 原始密码
		confirmPwdEditText = (EditText) findViewById(R.id.et_newpwd_again);// 再次输入的新密码
		newPwdEditText = (EditText) findViewById(R.id.et_newpwd);// 输入的新密码
		updateButton = (TextView) findViewById(R.id.tv_update);// 提交按钮
		updateButton.setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.iv_back);// 返回按钮
		backButton.setOnClickListener(this);
	}
	
	final void submitUpdate() {
		// Nothing is queued when validation fails, and the user has already seen a toast
		// explaining why.
		if(this.buildUpdateParams()){
			//提交修改密码的请求
			TaskExecutor.getInstance().execute(new UpdateActivityRunnable(this));
		}	
	}
	
	private boolean buildUpdateParams(){	
		this.params.clear();
		@SuppressWarnings("deprecation")
		String account = AccountManager.getInstance(
				getApplicationContext())
				.getCurrentLoginInfo(getApplicationContext()).getAccount();// 获取账号
		String oldPwd = oldPwdEditText.getText().toString();// 原密码
		newPassword = newPwdEditText.getText().toString();// 新密码
		String confirmPwd = confirmPwdEditText.getText().toString();// 再次确认的新密码
		// Parameters are built only for valid input, in the order accountname, oldpwd, newpwd,
		// key, followed by whatever common parameters RequestParams2 appends; both passwords go
		// through StringCodec.encode while the account and key are sent as read.
		if (validatePasswords(oldPwd,newPassword, confirmPwd)) {
			// 账号
			BasicNameValuePair accountParam = new BasicNameValuePair("accountname", account);
			// 原密码
			BasicNameValuePair oldPwdParam = new BasicNameValuePair("oldpwd", StringCodec.encode(oldPwd));
			// 新密码
			BasicNameValuePair newPwdParam = new BasicNameValuePair("newpwd", StringCodec.encode(newPassword));
			BasicNameValuePair key = new BasicNameValuePair("key", requestKey);
			
			this.params.add(accountParam);
			this.params.add(oldPwdParam);
			this.params.add(newPwdParam);
			this.params.add(key);
			RequestParams2.addCommonParams(this.params);
			return true;
		}
		return false;
	}
	
	/***************************************修改密码逻辑部分**************************************************/
	/**
	 * 验证密码
	 * @param confirmPwd
	 * @return
	 */
	private boolean validatePasswords(String oldPwd,String newPwd,String confirmPwd){
		boolean passwordValid = true;
		// Checks run in a fixed order and only the first failure shows a toast: empty fields, then
		// mismatch, then format. For example old "abc123", new "a1", confirm "a2" reports the
		// mismatch and never reaches the format check.
		if(TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)){
			// 未输入密码
			UiUtils.showToastInUi(this,getString(R.string.please_input_pwd));
			passwordValid = false;
		}else{
			if(!newPwd.equals(confirmPwd)){
				// 密码不一致
				UiUtils.showToastInUi(this,getString(R.string.pwd_not_the_same));
				passwordValid = false;
			}else if(!LoginValidator.isValidPassword(oldPwd) || !LoginValidator.isValidPassword(newPwd)){
				// 密码格式不对
				UiUtils.showToastInUi(this,getString(R.string.pwd_format_error));
				passwordValid = false;
			}
		}
		
		return passwordValid;
	}
	/**
	 * 将服务器返回的json转为UpdateInfo实体
	 * @param result
	 * @return
	 */
	public UpdateInfo parseJson(String result){
		// A fresh UpdateInfo replaces the field on each call; if the reply is not JSON or lacks
		// stat or msg, the trace is printed and the object is returned with whatever was set
		// before the failure.
		updateInfo = new UpdateInfo();
		try {
			JSONObject jsonObject = new JSONObject(result);
			updateInfo.setStat(jsonObject.getString("stat"));
			updateInfo.setMsg(jsonObject.getString("msg"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return updateInfo;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// 按钮返回
			onBackPressed();
			break;
		case R.id.tv_update:// 提交
				// The key must be fetched before submitUpdate, because buildUpdateParams reads
				// requestKey into the key parameter.
				requestKey=InstanceProvider.getInstance().getKey();				
				submitUpdate();
			break;
		}
	}
}
