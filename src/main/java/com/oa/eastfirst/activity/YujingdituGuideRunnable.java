/*
 * Shows a one-time guide image on the warning map, placed beside the tag for the activity's area
 * code.
 */
package com.oa.eastfirst.activity;

import android.graphics.Point;
import android.widget.AbsoluteLayout;

import com.oa.eastfirst.entity.PositionAndWidthBO;
import com.oa.eastfirst.util.PreferenceUtil;
import com.oa.eastfirst.util.UiUtils;
import com.oa.eastfirst.view.WeatherPopupHelper;
import com.soltetro.R;

class YujingdituGuideRunnable implements Runnable {

	private final YujingdituHandler runnableHost;

	YujingdituGuideRunnable(YujingdituHandler handler) {
		super();
		runnableHost = handler;
	}

	@Override
	public void run() {
		// The preference is set to "1" after the guide is shown, so it appears only while the
		// stored value is still empty.
		if(PreferenceUtil.getString(runnableHost.activity, "IsYujingFirstRun").equals(""))
		{
			Point point = new Point();
			PositionAndWidthBO bo = runnableHost.activity.findPosition(runnableHost.activity.areaCode);
			point.x = (int)bo.getX();
			// The anchor point is the tag's position shifted 50 dp down.
			point.y = (int)(bo.getY() + UiUtils.dpToPx(50D));
			int i = UiUtils.dpToPx(180D);
			// The height is the width divided by a fixed ratio. If dpToPx(180) is 360, the height
			// is 360 / 2.7195122 ≈ 132.38, truncated to 132.
			int j = (int)((float)i / 2.7195122F);
			// Moves the image left by 0.4394619 of its width. With width 360 and x 500: 500 −
			// 158.2 = 341.8, truncated to 341.
			int k = (int)((float)point.x - 0.4394619F * (float)i);
			// Moves the top up by half the tag size.
			int l = (int)((float)point.y - runnableHost.activity.tagSize / 2.0F);
			AbsoluteLayout.LayoutParams layoutparams = new AbsoluteLayout.LayoutParams(i, j, k, l);
			WeatherPopupHelper weatherpopuphelper = new WeatherPopupHelper();
			weatherpopuphelper.showGuideOverlay(runnableHost.activity, runnableHost.activity.mapHolder, layoutparams, R.drawable.yujing_yindao);
			PreferenceUtil.putString(runnableHost.activity, "IsYujingFirstRun", "1");
		}
	}
}
