/*
 * Builds the user tab: avatar, login tip and rows for invite, favorites and settings, each wired
 * to its own click listener. Both constructors inflate the same layout and call getData then
 * initViews. The Context-only one also casts the context to an Activity and pushes the title bar
 * below the status bar, while the AttributeSet one fills in the user info straight away.
 * refreshUserInfo chooses between the account's avatar and nickname and the default avatar with a
 * not-logged-in text. setLoginState then refreshes the embedded points panel so both parts show
 * the same account.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.StatusBarHelper;
import com.oa.eastfirst.util.UiUtils;
import com.songheng.framework.util.CommonUtils;
import com.soltetro.R;

public class MainUserPage extends LinearLayout {

	private RelativeLayout inviteFriendsLayout;

	private RelativeLayout favoriteLayout;
	
	private RelativeLayout settingLayout;
	
	private RelativeLayout titleLayout;
	
	private TextView loginTip;

	private ImageView userImage;
	
	private Drawable defaultAvatar;
	
	private StatusBarHelper statusBarHelper;
	
	private Activity activity;

	Context context;

	public MainUserPage(Context context) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_main_user_page, this, true);
		// This constructor requires an Activity as its context; any other context fails the cast
		// with ClassCastException, and StatusBarHelper is built from that Activity.
		this.activity = (Activity) context;
		this.context = context;
		getData();
		initViews();
		applyTitleLayout();
	}
	
	private void applyTitleLayout(){
		titleLayout = (RelativeLayout)findViewById(R.id.layout_title);
		 // From KitKat on, the title bar gets a top margin equal to the status-bar height; the
		 // helper is created once and reused on later calls.
		 if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			  if(statusBarHelper == null){
				  statusBarHelper = new StatusBarHelper(activity);
			  }
			  // Full width and a fixed 50dp height; these params replace whatever the layout file
			  // gave the title bar.
			  LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, UiUtils.dpToPx(50.0));
			  params.setMargins(0, statusBarHelper.getStatusBarHeight(), 0, 0);
			  titleLayout.setLayoutParams(params);
		 }
	}

	public MainUserPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_main_user_page, this, true);
		this.context = context;
		getData();
		initViews();
		refreshUserInfo();
		
	}
	
	public void getData(){
	}
	
	public void initViews(){
		 userImage = (ImageView) findViewById(R.id.iv_usr_image);
		 loginTip = (TextView) findViewById(R.id.tv_login_tip);
		 favoriteLayout = (RelativeLayout) findViewById(R.id.rl_favorite);
		 settingLayout = (RelativeLayout) findViewById(R.id.rl_setting);
		 inviteFriendsLayout = (RelativeLayout) findViewById(R.id.rl_invite_friends);
		 String versionNumber = "V"+CommonUtils.getVersionName(context);
		 // Kept so refreshUserInfo can put the default picture back after a logout.
		 defaultAvatar = getResources().getDrawable(R.drawable.image_usr_default);
		 inviteFriendsLayout.setOnClickListener(new CityManageClickListener(this));
		 userImage.setOnClickListener(new UserCenterClickListener(this));
		 favoriteLayout.setOnClickListener(new AlarmControlClickListener(this));
		 settingLayout.setOnClickListener(new SettingClickListener(this));
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
	}

	public void refreshUserInfo(){
		// Both branches end in setLoginState, so the points panel is refreshed on login and on
		// logout alike.
		if(isLoggedIn()){
			AccountManager accountManager = AccountManager.getInstance(context);
			LoginInfo loginInfo = accountManager.getCurrentLoginInfo(context);
			// Avatar bitmap and nickname both come from AccountManager for the current account.
			userImage.setImageBitmap(accountManager.getAvatar(context));
			loginTip.setText(loginInfo.getNickname());
			setLoginState(true);
		}else{
			userImage.setImageDrawable(defaultAvatar);
			loginTip.setText(context.getResources().getString(R.string.not_login));
			setLoginState(false);
		}
	}
	
	private boolean isLoggedIn(){
		return AccountManager.getInstance(context.getApplicationContext()).hasAccount();
	}
	
	private void setLoginState(boolean isLoggedIn){
		// The points panel of this page follows the login: it reads the account's gold again.
		MainIntegralPage integralPage = (MainIntegralPage) findViewById(R.id.main_integral_page);
		// The points panel is only refreshed when the inflated layout contains it; otherwise
		// nothing happens.
		if (integralPage != null) {
			integralPage.getData();
			integralPage.updateViews();
		}
	}

}
