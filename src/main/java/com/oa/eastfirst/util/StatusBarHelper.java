package com.oa.eastfirst.util;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Paints a tint view behind the translucent status bar and adjusts the content under it.
 */
public class StatusBarHelper {

	private final Activity activity;
	private final View tintView;
	private final int statusBarHeight;

	public StatusBarHelper(Activity activity) {
		this.activity = activity;
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		statusBarHeight = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		tintView = new View(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
		params.gravity = Gravity.TOP;
		tintView.setLayoutParams(params);
		tintView.setVisibility(View.GONE);
		decor.addView(tintView);
	}

	public int getStatusBarHeight() {
		return statusBarHeight;
	}

	public void setTintEnabled(boolean enabled) {
		tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setTintColor(int color) {
		tintView.setBackgroundColor(color);
	}

	public void setTintResource(int resId) {
		tintView.setBackgroundResource(resId);
	}

	/** Light (white) status-bar text when light is true, dark text otherwise. */
	public void setStatusBarTextStyle(boolean light, Activity activity) {
		if (Build.VERSION.SDK_INT >= 23) {
			View decor = activity.getWindow().getDecorView();
			int flags = decor.getSystemUiVisibility();
			if (light) {
				flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			} else {
				flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			}
			decor.setSystemUiVisibility(flags);
		}
	}

	/**
	 * With immerse true the content draws under the status bar; with false it is kept below it.
	 */
	public void applyTint(boolean immerse, Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		if (content != null && content.getChildCount() > 0) {
			View root = content.getChildAt(0);
			root.setFitsSystemWindows(!immerse);
		}
	}
}
