package com.oa.eastfirst.ui.widget;

import android.widget.AbsoluteLayout;

import com.oa.eastfirst.util.PreferenceUtil;
import com.oa.eastfirst.util.UiUtils;
import com.oa.eastfirst.view.WeatherPopupHelper;
import com.soltetro.R;

class GuideRunnable implements Runnable {
	final JianbianzhexianView view;

	GuideRunnable(JianbianzhexianView view) {
		this.view = view;
	}

	@Override
	public void run() {
		// The flag is written after the overlay is shown, so the guide appears only once per
		// install.
		if (PreferenceUtil.getString(view.context,
				"IsJiangyuZhexianFirstRun").equals("")) {
			// The anchor y defaults to the bottom of the chart area and uses the third point's y
			// when there are more than two points.
			int n = (int) (view.topOffset + view.chartAreaHeight + view.bottomOffset);
			if (view.points.length > 2) {
				n = view.points[2].y;
			}

			final float n2 = view.leftMargin + 2.0f * view.stepX;
			final int[] array = new int[2];
			view.getLocationOnScreen(array);
			final int n6 = array[0];
			final int statusBarHeight = view.getStatusBarHeight();
			// Subtracting the status bar height turns the screen y into a y below the status bar.
			final int n7 = array[1] - statusBarHeight;
			final int dpToPx = UiUtils.dpToPx(180.0);
			final int n8 = (int) (dpToPx / 3.1655629f);
			final int n9 = (int) (n2 + n6);
			final float n10 = dpToPx * 227 / 478.0f;
			final int n11 = n + n7;
			final float n12 = n8 * 78 / 151.0f;

			(new WeatherPopupHelper()).showGuideOverlay(view.context, view.anchorView,
					new AbsoluteLayout.LayoutParams(
							dpToPx, n8, (int) (n9 - n10),
							(int) (n11 - n12)), R.drawable.jiangyu_zhexian_yindao);
			PreferenceUtil.putString(view.context,
					"IsJiangyuZhexianFirstRun", "1");
		}
	}
}
