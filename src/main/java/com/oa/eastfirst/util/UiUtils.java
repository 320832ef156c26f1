/*
 * Static helpers for UI work, backed by the application context, main-thread id and Handler that
 * BaseApplication holds. Thread dispatch runs a Runnable inline when the caller is already on the
 * main thread and otherwise posts it to that Handler, and both toast helpers rely on it. Other
 * helpers convert dp and sp to pixels, turn timestamps into relative-age strings, and style
 * category tabs for the day or night theme. The status bar helpers set the translucent-status
 * window flag and then adjust the bar through StatusBarHelper. Static state holds text sizes,
 * which initTextSizes replaces with resource and preference values, and a lazily cached status bar
 * height.
 */
package com.oa.eastfirst.util;

import android.webkit.WebView;
import android.view.ViewGroup;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.oa.eastfirst.application.BaseApplication;
import com.soltetro.R;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class UiUtils {
	public static Context getContext() {
		return BaseApplication.getContext();
	}

	public static int getMainThreadId() {
		return BaseApplication.getMainThreadId();
	}

	public static Handler getHandler() {
		return BaseApplication.getHandler();
	}

	/**
	 * 获取dimen的值
	 */
	public static int getDimensionPx(int dimensionId) {
		return (int) (getContext().getResources().getDimension(dimensionId) / BaseApplication.px);
	}

	/**
	 * sp转化为px
	 */
	public static int spToPx(Context context, float sp) {
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		// Adding 0.5 before the int cast rounds to the nearest pixel for non-negative input: 15sp
		// at scaledDensity 1.5 is 22.5 + 0.5 = 23.
		return (int) (sp * scale + 0.5f);
	}

	/**
	 * 将dp转换成px
	 */
	public static int dpToPx(double dp) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		// Same rounding as spToPx but with density: 2.5dp at density 3.0 gives 7.5 + 0.5 = 8.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * 将dp转换成px
	 */
	public static float dpToPx(float dp) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		// Rounds to nearest whole pixel, so 10dp at density 2.0 returns 20.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * 判断当前线程是否是主线程， android默认运行在主线程
	 */
	public static boolean isMainThread() {
		// 主线程 id android中: 进程就是一个线程组， 组里至少会有一个线程 - 主线程
		return getMainThreadId() == android.os.Process.myTid();
	}

	/**
	 * 将任务放在主线程去运行
	 */
	public static void runOnUiThread(Runnable runnable) {
		// On the main thread the runnable finishes before this returns; from any other thread it
		// is only queued, so the caller cannot assume it has run yet.
		if (isMainThread()) {
			runnable.run();
		} else {
			// 需要将runnable提交到主线程的消息队列中去运行
			getHandler().post(runnable);
		}
	}

	public static View inflateView(int layoutId) {
		return View.inflate(getContext(), layoutId, null);
	}

	/**
	 * 时间格式处理
	 */
	public static String formatTime(String time) {
		// Stays null, and null is returned, when the text does not match the pattern and parse
		// throws.
		String timeStr = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 注意月份是MM
		try {
			long day = sdf.parse(time).getTime();
			long now = System.currentTimeMillis();
			// Whole minutes between the parsed time and now; the cast truncates, so 59.9 minutes
			// counts as 59.
			int minute = (int) ((now - day) / (1000 * 60));
			// A time in the future gives a negative value and takes the outer else, which also
			// shows the latest label.
			if (minute >= 0) {
				if (minute <= 20) {
					timeStr = UiUtils.getContext().getString(R.string.latest);// 最新
				} else if (minute > 20 && minute < 60) {
					timeStr = minute + UiUtils.getContext().getString(R.string.min_ago);
				} else if (minute < 24 * 60 && minute >= 60) {
					timeStr = minute / 60 + UiUtils.getContext().getString(R.string.hour_ago);
				} else if (minute <= 24 * 60 * 7 && minute >= 24 * 60) {
					timeStr = minute / (24 * 60) + UiUtils.getContext().getString(R.string.day_ago);
				} else if (minute <= 24 * 60 * 30 && minute >= 24 * 60 * 7) {
					// Covers 7 to 30 days: 14400 minutes (10 days) gives 14400 / 10080 = 1
					// followed by the week_ago text.
					timeStr = minute / (24 * 60 * 7) + UiUtils.getContext().getString(R.string.week_ago);
				} else if (minute <= 24 * 60 * 30 * 12 && minute >= 24 * 60 * 30) {
					// A month is taken as 30 days; anything past 360 days reaches the final else
					// and gets the latest label.
					timeStr = minute / (24 * 60 * 30) + UiUtils.getContext().getString(R.string.month_ago);
				} else {
					timeStr = UiUtils.getContext().getString(R.string.latest);
				}
			} else {
				timeStr = UiUtils.getContext().getString(R.string.latest);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeStr;
	}

	/**
	 * 图片旋转动画
	 */
	public static void rotateImage(ImageView imageView) {
		// Pivots at half width and half height, so the image spins about its own center, one turn
		// per 600 ms, repeating with a linear interpolator so the speed stays even.
		RotateAnimation ra = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		ra.setRepeatCount(Integer.MAX_VALUE);
		ra.setRepeatMode(RotateAnimation.RESTART);
		ra.setInterpolator(new LinearInterpolator());
		ra.setDuration(600);
		imageView.startAnimation(ra);
	}

	/**
	 * 显示Toast
	 */
	public static void showToast(String msg) {
		// Routed through runOnUiThread so the Toast is created on the main thread whatever thread
		// the caller is on.
		runOnUiThread(new ShowToastRunnable(msg));
	}

	/**
	 * 在UI线程显示Toast
	 */
	public static void showToastInUi(final Context context, final String msg) {
		runOnUiThread(new ShowToastInUiRunnable(context, msg));
	}

	/**
	 * 设置View背景颜色
	 */
	public static void setBackgroundColorRes(View view, int id) {
		int color = getContext().getResources().getColor(id);
		view.setBackgroundColor(color);
	}

	/**
	 * 格式化刷新时间
	 */
	public static String formatRefreshTime(long nowTime, long lastRefreshTime) {
		String timeStr = null;
		// Zero means never refreshed; like a gap of at most one minute or a negative gap, it
		// yields the last_refresh_time text.
		if (lastRefreshTime == 0) {
			timeStr = UiUtils.getContext().getString(R.string.last_refresh_time);
		} else {
			// Example: a 3 hour gap is 180 minutes, which falls in the hour branch and gives
			// last_refresh, then 3, then hour_ago.
			long minute = (nowTime - lastRefreshTime) / (1000 * 60);
			if (minute >= 0) {
				if (minute <= 1) {
					timeStr = UiUtils.getContext().getString(R.string.last_refresh_time);
				} else if (minute > 1 && minute < 60) {
					timeStr = UiUtils.getContext().getString(R.string.last_refresh) + minute
							+ UiUtils.getContext().getString(R.string.min_ago);
				} else if (minute < 24 * 60 && minute >= 60) {
					timeStr = UiUtils.getContext().getString(R.string.last_refresh) + minute / 60
							+ UiUtils.getContext().getString(R.string.hour_ago);
				} else if (minute <= 24 * 60 * 7 && minute >= 24 * 60) {
					timeStr = UiUtils.getContext().getString(R.string.last_refresh) + minute / (24 * 60)
							+ UiUtils.getContext().getString(R.string.day_ago);
				} else if (minute <= 24 * 60 * 30 && minute >= 24 * 60 * 7) {
					timeStr = UiUtils.getContext().getString(R.string.last_refresh) + minute / (24 * 60 * 7)
							+ UiUtils.getContext().getString(R.string.week_ago);
				} else if (minute <= 24 * 60 * 30 * 12 && minute >= 24 * 60 * 30) {
					timeStr = UiUtils.getContext().getString(R.string.last_refresh) + minute / (24 * 60 * 30)
							+ UiUtils.getContext().getString(R.string.month_ago);
				} else {
					// Gaps past 360 days get a fixed English string instead of a resource string.
					timeStr = "long long ago";
				}
			} else {
				timeStr = UiUtils.getContext().getString(R.string.last_refresh_time);
			}
		}
		return timeStr;
	}

	/**
	 * 设置TabStyle
	 */
	public static void setTabStyle(TextView view, int position, String theme) {
		if ("night".equals(theme)) {
			// Only the exact string night selects the night palette, and null or any other theme
			// gets the day palette. Positions 0 to 6 pick the matching label and color index, and
			// any other position leaves the view unchanged.
			switch (position) {
			case 0:
				styleTab(view, getContext().getString(R.string.tuiguang), nightColors[0], R.color.ziti_night);
				break;
			case 1:
				styleTab(view, getContext().getString(R.string.hot), nightColors[1], R.color.ziti_night);
				break;
			case 2:
				styleTab(view, getContext().getString(R.string.video), nightColors[2], R.color.ziti_night);
				break;
			case 3:
				styleTab(view, getContext().getString(R.string.topic), nightColors[3], R.color.ziti_night);
				break;
			case 4:
				styleTab(view, getContext().getString(R.string.pic), nightColors[4], R.color.ziti_night);
				break;
			case 5:
				styleTab(view, getContext().getString(R.string.rec), nightColors[5], R.color.ziti_night);
				break;
			case 6:
				styleTab(view, getContext().getString(R.string.warm), nightColors[6], R.color.ziti_night);
				break;
			}
		} else {
			switch (position) {
			case 0:
				styleTab(view, getContext().getString(R.string.tuiguang), dayColors[0], R.color.ziti_day);
				break;
			case 1:
				styleTab(view, getContext().getString(R.string.hot), dayColors[1], R.color.ziti_day);
				break;
			case 2:
				styleTab(view, getContext().getString(R.string.video), dayColors[2], R.color.ziti_day);
				break;
			case 3:
				styleTab(view, getContext().getString(R.string.topic), dayColors[3], R.color.ziti_day);
				break;
			case 4:
				styleTab(view, getContext().getString(R.string.pic), dayColors[4], R.color.ziti_day);
				break;
			case 5:
				styleTab(view, getContext().getString(R.string.rec), dayColors[5], R.color.ziti_day);
				break;
			case 6:
				styleTab(view, getContext().getString(R.string.warm), dayColors[6], R.color.ziti_day);
				break;
			}
		}

	}

	/**
	 * 设置Tab样式
	 */
	public static void styleTab(TextView view, String highLightTitle, int backgroundRid, int colorRid) {
		view.setText(highLightTitle);
		// setPadding takes raw pixels, so this is 5px whatever the screen density.
		view.setPadding(5, 0, 5, 0);
		// colorRid and backgroundRid are color resource ids, resolved here through the application
		// context, not color values.
		view.setTextColor(getContext().getResources().getColor(colorRid));
		view.setBackgroundColor(getContext().getResources().getColor(backgroundRid));
	}

	/**
	 * Built-in defaults that stay in effect until initTextSizes runs.
	 */
	public static int textSizeSmall = 14;
	public static int textSizeNormal = 16;
	public static int textSizeLarger = 18;
	public static int textSizeLargest = 20;

	public static int textSize = textSizeNormal;

	/**
	 * Needs BaseApplication to supply a context. It overwrites the four sizes from dimen
	 * resources, then reads the stored text_size preference, falling back to the newly loaded
	 * normal size.
	 */
	public static void initTextSizes() {
		textSizeSmall = getDimensionPx(R.dimen.small_text_size);
		textSizeNormal = getDimensionPx(R.dimen.normal_text_size);
		textSizeLarger = getDimensionPx(R.dimen.larger_text_size);
		textSizeLargest = getDimensionPx(R.dimen.largest_text_size);

		textSize = DefaultPrefs.getInt(getContext(), "text_size", textSizeNormal);

	}

	private static int defaultMode = 1;

	/**
	 * Indexed by tab position 0 to 6 in setTabStyle, so the order must match the labels chosen
	 * there, and nightColors must keep the same order.
	 */
	private static int[] dayColors = new int[] { R.color.tuiguang_day, R.color.re_day, R.color.shiping_day,
			R.color.zhuanti_day, R.color.tu_day, R.color.jian_day, R.color.nuan_day };

	private static int[] nightColors = new int[] { R.color.tuiguang_night, R.color.re_night, R.color.shiping_night,
			R.color.zhuanti_night, R.color.tu_night, R.color.jian_night, R.color.nuan_night };

	/**
	 * -1 means not looked up yet; getStatusBarHeight replaces it with the pixel height on its
	 * first success.
	 */
	private static int statusBarHeight = -1;

	/**
	 * 获取屏幕的高度，低于KITKAT时不包括statusBar
	 */
	public static int getScreenHeight(Context context) {
		// context is cast to Activity, so passing any other Context throws ClassCastException.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			return ((Activity) context).getWindowManager().getDefaultDisplay()
					.getHeight();
		}else{
			return ((Activity) context).getWindowManager().getDefaultDisplay()
					.getHeight() - getStatusBarHeight(context);
		}
	}

	/**
	 * 获取状态栏的高度
	 */
	public static int getStatusBarHeight(Context context){
		// Reads the status_bar_height id from the platform's internal dimen class by reflection
		// and resolves it to pixels with the given context. Any failure is swallowed and leaves
		// -1, so the lookup is tried again on the next call and -1 is returned until then.
		if(statusBarHeight == -1){
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = Integer.parseInt(field.get(obj).toString());
				statusBarHeight = context.getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
			}
		}
		return statusBarHeight;
	}

	/**
	 * Each status bar helper first sets FLAG_TRANSLUCENT_STATUS on KITKAT and above, then builds a
	 * new StatusBarHelper for the activity and applies tint and text style. This one tints with
	 * the transparent color resource and passes true for the text style.
	 */
	public static void setStatusBarTransparent(Activity activity){
	 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			setWindowTranslucent(activity, true);
		}
		StatusBarHelper bh = new StatusBarHelper(activity);
		bh.setTintEnabled(true);
		bh.setTintResource(R.color.transparent);
		bh.setStatusBarTextStyle(true, activity);
	}

	/**
	 * Color.parseColor throws IllegalArgumentException for a string it cannot parse, and by then
	 * the translucent flag is already set.
	 */
	public static void setStatusBarColor(Activity activity, String colorStr){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			setWindowTranslucent(activity, true);
		}
		StatusBarHelper bh = new StatusBarHelper(activity);
		bh.setTintEnabled(true);
		bh.setTintColor(Color.parseColor(colorStr));
		bh.setStatusBarTextStyle(false, activity);
	}

	/**
	 * Turns tint off but still sets the translucent flag and passes true for the text style.
	 */
	public static void clearStatusBarTint(Activity activity){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			setWindowTranslucent(activity, true);
		}
		StatusBarHelper bh = new StatusBarHelper(activity);
		bh.setTintEnabled(false);
		bh.setStatusBarTextStyle(true, activity);
	}

	public static void setStatusBarColorRes(Activity activity, int colorId, boolean settingLightTextColor){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			setWindowTranslucent(activity, true);
		}
		StatusBarHelper bh = new StatusBarHelper(activity);
		bh.setTintEnabled(true);
		bh.setTintResource(colorId);
		if(settingLightTextColor){
			bh.setStatusBarTextStyle(true, activity);
		}else{
			bh.setStatusBarTextStyle(false, activity);
		}
	}

	/**
	 * Only the translucent-status bit is set or cleared and other window flags are kept;
	 * setAttributes is what makes the changed params take effect.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static void setWindowTranslucent(Activity activity, boolean translucentStatusBar) {
		Window window = activity.getWindow();
		WindowManager.LayoutParams winParams = window.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (translucentStatusBar) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		window.setAttributes(winParams);
	}

	/** Takes a screen's WebView out of its container and destroys it; a null view is skipped. */
	public static void destroyWebView(ViewGroup container, WebView webView) {
		// container is used only when webView is non-null, so it must be non-null in that case.
		if (webView != null) {
			container.removeView(webView);
			webView.destroy();
		}
	}
}
