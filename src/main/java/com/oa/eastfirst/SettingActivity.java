/*
 * Builds the settings screen. initView finds the rows and toggles and shows the installed version
 * name. loadSettings sets the weather-remind image from its stored flag, and a startup update
 * check begins with this activity as its observer. bindListeners then gives each row its own
 * listener object. When the observed checker reports a version name, update() stores it in
 * newVersionName and signals handler with message 0. The remaining package-level methods clear
 * cache files, stored news, preferences and WebView data, or start a manual update check.
 */
package com.oa.eastfirst;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.util.AQUtility;
import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.activity.AboutActivity;
import com.oa.eastfirst.activity.AutoUpdateWeatherActivity;
import com.oa.eastfirst.activity.PushSettingActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.db.NewsDao;
import com.oa.eastfirst.prefs.AppContextHolder;
import com.oa.eastfirst.ui.widget.CustomToast;
import com.oa.eastfirst.update.UpdateChecker;
import com.oa.eastfirst.update.UpdateChecker2;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.EastdayPrefs;
import com.oa.eastfirst.util.ToastUtil;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;
import com.tencent.stat.StatService;

import java.io.File;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * 设置界面
 */
public class SettingActivity extends BaseXINActivity implements View.OnClickListener, Observer {
	
	public static final String NOTIFICATION_WATHER = "motification_weather";


	private RelativeLayout weatherRemindLayout;
	private RelativeLayout notifyToggleLayout;
	private RelativeLayout fontSizeLayout;
	private RelativeLayout clearBufferLayout;
	private RelativeLayout autoUpdateLayout;
	private View versionCheckLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout aboutLayout;

	private ImageView notifyToggle;

	private AppContextHolder settingsManager;

	private String[] fontSizeNames;


	private int fontSizeIndex = 1;
	private int defaultFontSizeIndex = 1;

	private boolean versionChecking = false;

	private NotificationManager notificationManager = null;


	/**
	 * startupUpdateChecker runs once at startup with this activity as its observer. manualUpdateChecker is
	 * a separate checker for the manual check.
	 */
	UpdateChecker2 startupUpdateChecker = new UpdateChecker2(this);
	/**
	 * update() sends it message 0 once a new version name is known.
	 */
	Handler handler = new SettingVersionHandler(this);
	UpdateChecker2 manualUpdateChecker = new UpdateChecker2(this);

	TextView updateText;
	TextView versionText;

	ImageView autoUpdateToggle;
	ImageView weatherRemindToggle;
	ImageView aboutIcon;
	ImageView feedbackIcon;

	/**
	 * update() sets this before it sends message 0 to handler.
	 */
	String newVersionName;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		UiUtils.setStatusBarColor(this, "#154172");
		// The order matters here: loadSettings and bindListeners both use views that initView
		// looks up, and initRemindPresenter's observer is this activity.
		initView();
		loadSettings();
		initRemindPresenter();

		bindListeners();

	}

	@Override
	public void onResume() {
		super.onResume();
		// This is paired with StatService.onPause, so the stats library sees each visible period
		// of this page.
		StatService.onResume(this);


	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	private RelativeLayout titleBar;


	private LinearLayout settingLayout;

    /** 字体大小 */
    private TextView fontSizeText;
	private TextView clearBufferText;
	private TextView fontSettingText;

	private ImageView fontSizeArrow;

	private Drawable nightModeOffDrawable;
	private Drawable notifyOnDrawable;

	
	public void initView() {
		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		weatherRemindLayout = (RelativeLayout) findViewById(R.id.rl_weather_remind_toggle);
		weatherRemindToggle = (ImageView) findViewById(R.id.iv_weather_remind_toggle);
		weatherRemindToggle.setOnClickListener(this);

		versionCheckLayout = (RelativeLayout) findViewById(R.id.rl_version_check);
		notifyToggleLayout = (RelativeLayout) findViewById(R.id.rl_notify_toggle);
		notifyToggle = (ImageView) findViewById(R.id.iv_notify_toggle);
		fontSizeLayout = (RelativeLayout) findViewById(R.id.rl_font_size);
		fontSizeText = (TextView) findViewById(R.id.tv_font_size);
		clearBufferLayout = (RelativeLayout) findViewById(R.id.rl_clear_buffer);

		fontSettingText = (TextView) findViewById(R.id.tv_font_setting);
		clearBufferText = (TextView) findViewById(R.id.tv_clear_buffer);
		settingLayout = (LinearLayout) findViewById(R.id.ll_setting);

		fontSizeArrow = (ImageView) findViewById(R.id.iv_font_size_go);
        
        autoUpdateLayout = (RelativeLayout)findViewById(R.id.rl_autoupdate_toggle);

		feedbackLayout = (RelativeLayout) findViewById(R.id.rl_feedback);
		aboutLayout = (RelativeLayout) findViewById(R.id.rl_about);

		aboutIcon = (ImageView) findViewById(R.id.iv_about);
		aboutIcon.setOnClickListener(this);

		autoUpdateToggle = (ImageView) findViewById(R.id.iv_auto_update);
		autoUpdateToggle.setOnClickListener(this);

		feedbackIcon = (ImageView) findViewById(R.id.iv_feedback);


        // The feedback row starts hidden, yet bindListeners still attaches its listener.
        feedbackLayout.setVisibility(View.GONE);

        updateText = (TextView) findViewById(R.id.tv_update_text);


		versionText = (TextView) findViewById(R.id.tv_version);
		// If the package lookup fails, only the prefix is shown.
		versionText.setText("当前版本V" + getVersionName(this));

		checkUpdate();
	}

    /**
     * Asks the package manager for this app's own package info and returns its versionName; if
     * NameNotFoundException is thrown, an empty string comes back.
     */
    public static String getVersionName(Context context) {
        PackageInfo packInfo = null;
        try {
            packInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            packInfo = null;
            e.printStackTrace();
        }
        String versionName = "";
        if (packInfo != null) {
            versionName = packInfo.versionName;
        }
        return versionName;
    }

    private void checkUpdate() {
        AccountManager mAccountManager = AccountManager.getInstance(getApplicationContext());
        mAccountManager.isOnLine();
    }

    private void loadSettings() {
        fontSizeIndex = 1;
        fontSizeNames = getResources().getStringArray(R.array.font_size_item_name);
        nightModeOffDrawable = getResources().getDrawable(R.drawable.ic_night_mode_off);
        notifyOnDrawable = getResources().getDrawable(R.drawable.ic_notify_on);
        // With a default of true, a flag that was never stored shows the on image. The off state
        // reuses the night-mode-off drawable.
        weatherRemindToggle.setImageDrawable(DefaultPrefs.getBoolean(UiUtils.getContext(),
                "weather_change_remind", true) ? notifyOnDrawable : nightModeOffDrawable);

		settingsManager = AppContextHolder.getInstance(this);
	}

    private void bindListeners() {

		// Each row gets a separate listener object holding this activity. The toggle images
		// registered in initView use onClick instead.
		notifyToggleLayout.setOnClickListener(new SettingBlankClickListener(this));
		fontSizeLayout.setOnClickListener(new SettingPushClickListener(this));
		fontSizeArrow.setOnClickListener(new SettingSpacerClickListener(this));
		clearBufferLayout.setOnClickListener(new SettingClearCacheClickListener(this));
		autoUpdateLayout.setOnClickListener(new SettingAutoUpdateClickListener(this));
		weatherRemindLayout.setOnClickListener(new SettingPlaceholderClickListener(this));
		feedbackLayout.setOnClickListener(new SettingFeedbackClickListener(this));
		versionCheckLayout.setOnClickListener(new SettingActionClickListener(this));
		aboutLayout.setOnClickListener(new SettingAboutClickListener(this));
    }

	
	
	private void initRemindPresenter() {
		// forceShow and the observer are both set before startCheck, so they are in place when the
		// check begins.
		startupUpdateChecker.forceShow = true;
		startupUpdateChecker.setObserver(this);
        startupUpdateChecker.startCheck();
	}
	
	@Override
	public void update(Observable observable, Object data) {
		if (data != null) {
			// The unchecked cast expects the checker to pass a HashMap; any other non-null data
			// throws ClassCastException.
			HashMap<String, Object> map = (HashMap<String, Object>) data;
			if (map.containsKey(UpdateChecker.KEY_VERSION_NAME)) {
				String versionName = (String) map.get(UpdateChecker.KEY_VERSION_NAME);
				if (versionName != null) {
					newVersionName = versionName;
					// This callback only records the name and posts message 0, leaving screen
					// updates to handler.
					handler.sendEmptyMessage(0);
				}
			}
		}
	}
	
	/**
	 * Uses the same forceShow flag as the startup check, plus manualCheck, on a separate checker
	 * that gets no observer in this class.
	 */
	final void initNotifyPresenter() {
		manualUpdateChecker.forceShow = true;
		manualUpdateChecker.manualCheck = true;
		manualUpdateChecker.startCheck();
	}


	/**
	 * Walks paramFile recursively and deletes each file whose name does not contain refresh. The
	 * directories themselves are kept. A null, missing or non-directory argument deletes nothing,
	 * yet the success toast is still shown.
	 */
	static void clearCacheDir(Context paramContext, File paramFile) {
		if ((paramFile != null) && (paramFile.exists()) && (paramFile.isDirectory())) {
			File[] arrayOfFile = paramFile.listFiles();
			int i = arrayOfFile.length;
			for (int j = 0; j < i; ++j) {
				File localFile = arrayOfFile[j];
				if (localFile.isDirectory()) {
					clearCacheDir(paramContext, localFile);
				} else {
					String str = localFile.getName();
					if (!(str.contains("refresh"))) {
						localFile.delete();
					}
				}
			}
		}
		ToastUtil.showShortToastRes(paramContext, R.string.clear_cache_success);
	}

	protected void clearPreferences() {
		EastdayPrefs.clearAll(UiUtils.getContext());
	}
	
	/** Has the weather pages rebuilt and the first city's weather fetched again. */
	final void refreshWeather() {
		sendBroadcast(new Intent("com.loc.update"));
	}

	final void clearLocalData() {
		NewsDao.getInstance(this).clearAll();
	}
	
	
	final void clearAllCache() {
		// The WebView data is removed before the toast, while the AQuery cache is cleaned
		// asynchronously and may still be running when the toast appears.
		clearWebViewCache();
		AQUtility.cleanCacheAsync(UiUtils.getContext());
		CustomToast toast = CustomToast.makeBgToast(this, getString(R.string.clean_success), Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.show();
	}
	
	
	public void clearWebViewCache() {
		try {
			// deleteDatabase returns false for an absent file, so these calls are harmless when
			// nothing was stored. needClearCache is set inside the try, so an exception from
			// either call leaves it unset.
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
			BaseApplication.needClearCache = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// getDir creates the app_cache directory if it is missing, so this directory normally
		// exists when checked below.
		String path = this.getDir("cache", Context.MODE_PRIVATE).getPath();
		File webviewCacheDir = new File(path);
		File appCacheDir = new File(this.getCacheDir().getAbsolutePath()+"/webviewCache");
		//删除webview 缓存目录
		if(appCacheDir.exists()){
			deleteFile(appCacheDir);
		}
		//删除webview 缓存 缓存目录
		if(webviewCacheDir.exists()){
			deleteFile(webviewCacheDir);
		}		
	}

	
	
	public void deleteFile(File file) {
		// Children are deleted before their directory because File.delete fails on a non-empty
		// directory. For a plain file, the final delete runs a second time and just returns false.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					this.deleteFile(files[i]);
				}
			}
			file.delete();
		}
	}

	
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed so the slide animation applies to this finishing activity;
        // it mirrors the slide-in-right used when opening sub-pages from here.
        this.overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }
	
	@Override
	public void onClick(View v) {
		// initView registers this listener on the weather toggle, the auto-update toggle and the
		// about icon.
		switch (v.getId()) {

		case R.id.rl_font_size:
			startActivity(new Intent(this, PushSettingActivity.class));
			break;
		case R.id.iv_auto_update:
			startActivity(new Intent(this, AutoUpdateWeatherActivity.class));
			this.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			break;
        case R.id.iv_weather_remind_toggle:
            // The flag defaults to true when it has never been stored. The negated value is
            // written back, and the image shows the new value.
            boolean toggle = DefaultPrefs.getBoolean(UiUtils.getContext(), "weather_change_remind", true);
            DefaultPrefs.putBoolean(UiUtils.getContext(), "weather_change_remind", !toggle);
            if (!toggle) {
                weatherRemindToggle.setImageDrawable(notifyOnDrawable);
        	} else {
                weatherRemindToggle.setImageDrawable(nightModeOffDrawable);
            }
			break;
		case R.id.iv_feedback:
			startActivity(new Intent(this, FeedbackActivity.class));
			this.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			break;
		case R.id.iv_about:
			startActivity(new Intent(this, AboutActivity.class));
			this.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			break;
		}
	}
}
