/*
 * Base FragmentActivity that sets up the theme, window translucency and request plumbing before
 * any subclass layout is inflated. onCreate reads the stored "mode" preference to choose the night
 * or day theme and records the choice in the static BaseApplication.isNightMode. On API 19+ it
 * then lets the window draw under the status bar. It implements ResponseCallback with empty
 * defaults and routes cached data into onResponsSuccess, so a subclass can override that one
 * method to get both live and cached results. It also forwards permission results to CityLocator
 * and owns one lazily created LocatingDialog.
 */
package com.oa.eastfirst;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.base.http.ResponseCallback;
import com.androidquery.AQuery;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.location.CityLocator;
import com.oa.eastfirst.ui.widget.LocatingDialog;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.StatusBarHelper;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;
import com.xc.util.ResponseCache;
import com.xc.remote.RequestSender;

public class BaseStatusBarActivity extends FragmentActivity implements ResponseCallback {

	private StatusBarHelper statusBarManager;
	public LocatingDialog LocationDialog;

	protected AQuery aQuery;
	private static final String tag = BaseStatusBarActivity.class
			.getCanonicalName();
	protected RequestSender dataLoader;

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		aQuery = new AQuery(this);

		// A missing preference yields "", which takes the day branch, so only the exact value
		// "night" selects the night theme.
		String mode = DefaultPrefs.getString(UiUtils.getContext(), "mode", "");
		if (mode.equals("night")) {
			BaseApplication.isNightMode = true;
			setTheme(R.style.NightTheme);
		} else {
			BaseApplication.isNightMode = false;
			setTheme(R.style.DayTheme);
		}
		setTheme(R.style.ProfessionalVersionTheme);
		// FLAG_LAYOUT_IN_SCREEN and FLAG_LAYOUT_NO_LIMITS let content extend under the status bar;
		// the layout helpers below use the same API 19 gate to push content back down.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		initSystemBar(this,false);
		dataLoader = new RequestSender(this.getApplication(), false);
	}

	// 定位权限的回答: the main screen's weather page and the rain map locate from here.
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the request code and grant results are handed on; the permission names are not
		// passed.
		CityLocator.onPermissionResult(requestCode, grantResults);
	}

	protected void fitViewBelowStatusBar(
			final View contentToFitInAfterStatusBar) {
		// Below API 19 nothing is attached, which matches onCreate: it only lets the window draw
		// under the status bar from API 19.
		if (Build.VERSION.SDK_INT >= 19) {
			contentToFitInAfterStatusBar
					.getViewTreeObserver()
					.addOnGlobalLayoutListener(
							new SoftKeyboardLayoutListener(this,
									contentToFitInAfterStatusBar));
		}
	}

	public static void configContentBellowStatusBarView(View contentView,
			Activity activity) {
		if (Build.VERSION.SDK_INT >= 19) {
			// Precondition: contentView must carry RelativeLayout.LayoutParams, or the cast below
			// throws ClassCastException. The top margin becomes the status bar height, and the
			// left, right and bottom margins are overwritten with 0.
			StatusBarHelper configHelper = new StatusBarHelper(activity);

			// 获取到statusBar的高度
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView
					.getLayoutParams();
			params.setMargins(0, configHelper.getStatusBarHeight(), 0, 0);
		}
	}

	/**
	 * Reuses one StatusBarHelper across calls, keeps tinting disabled and passes isinit straight
	 * through to applyTint.
	 */
	public void initSystemBar(Activity activity,boolean isinit) {
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentFlag(activity, true);
		}
		if (statusBarManager == null) {
			statusBarManager = new StatusBarHelper(activity);
		}
		statusBarManager.setTintEnabled(false);

		if (isinit) {
			statusBarManager.applyTint(true, activity);
		} else {
			statusBarManager.applyTint(false, activity);
		}

	}

	/**
	 * Sets or clears FLAG_TRANSLUCENT_STATUS on the window attributes; setAttributes must follow
	 * so the window picks up the changed flags.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static void setTranslucentFlag(Activity activity, boolean on) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * The dialog is created once and reused, so repeated calls show the same LocatingDialog.
	 */
	public void showProgressDialog() {
		if (LocationDialog == null) {
			LocationDialog = new LocatingDialog(this);
		}
		
			LocationDialog.showLoading();
	}

	/**
	 * Does nothing if showProgressDialog was never called, since the dialog is only created there.
	 */
	public void dissmissProgressDialog() {
		if (LocationDialog != null)
			LocationDialog.dismiss();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Dismissing during teardown keeps the dialog window from outliving the activity.
		dissmissProgressDialog();
	}

	/**
	 * Takes a View so it can serve as a click handler; the slide animation is set right after
	 * onBackPressed so it applies to that exit.
	 */
	public void doBack(View view) {
		onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	public void onCacheResponsData(int requestCode, Object cacheData,
			String request_path_key) {
		
	}

	@Override
	public Boolean customManageResponsSuccess() {
		return true;
	}

	@Override
	public void onResponsFailed(int requestCode, String erroString) {
		Log.d(tag, "onResponsFailed" + requestCode);

	}

	@Override
	public void onRequestFinish(int requestCode) {

	}

	@Override
	public void onRequestStart(int requestCode) {

	}

	@Override
	public void onResponsSuccess(int requestCode, Object data) {

	}

	@Override
	public void onUseLocalCacheData(int requestCode, String reuest_path_key) {
		// The second argument is 24L * 3600 * 1000 * 100 = 8,640,000,000 ms, or 100 days. The L
		// suffix keeps the product in long arithmetic, because it exceeds Integer.MAX_VALUE.
		ResponseCache requestCache = ResponseCache
				.getInstance(this.getApplication());
		Object cachedData = requestCache.getData(reuest_path_key, 24L * 3600
				* 1000 * 100);
		Log.d(tag, "onUseLocalCacheData" + reuest_path_key);
		// Cached data goes through the same onResponsSuccess path as a live response.
		this.onResponsSuccess(requestCode, cachedData);

	}

	protected void onResume() {
		super.onResume();
		com.umeng.a.b.b(this);
	}

	protected void onPause() {
		super.onPause();
		com.umeng.a.b.a(this);
	}
}
