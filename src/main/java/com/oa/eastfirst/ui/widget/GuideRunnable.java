/*
 * Shows a guide image once over the gradient line chart, anchored at the chart's third data point,
 * then stores a preference so that later runs skip it.
 */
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
		// Runs only while the stored value equals the empty string; storing "1" afterwards stops
		// later runs.
		if (PreferenceUtil.getString(view.context,
				"IsJiangyuZhexianFirstRun").equals("")) {
			// The default anchor is the chart's bottom edge, used when there is no third point.
			int anchorY = (int) (view.topOffset + view.chartAreaHeight + view.bottomOffset);
			if (view.points.length > 2) {
				anchorY = view.points[2].y;
			}

			final float anchorXInView = view.leftMargin + 2.0f * view.stepX;
			final int[] location = new int[2];
			view.getLocationOnScreen(location);
			final int viewLeft = location[0];
			final int statusBarHeight = view.getStatusBarHeight();
			// Screen y minus the status bar height, so the position is measured from below the
			// status bar.
			final int viewTop = location[1] - statusBarHeight;
			final int guideWidth = UiUtils.dpToPx(180.0);
			final int guideHeight = (int) (guideWidth / 3.1655629f);
			final int anchorX = (int) (anchorXInView + viewLeft);
			// These fractions of the guide size locate a point inside the image; subtracting them
			// from the anchor places that point on it.
			final float arrowOffsetX = guideWidth * 227 / 478.0f;
			final int anchorScreenY = anchorY + viewTop;
			final float arrowOffsetY = guideHeight * 78 / 151.0f;

			(new WeatherPopupHelper()).showGuideOverlay(view.context, view.anchorView,
					new AbsoluteLayout.LayoutParams(
							guideWidth, guideHeight, (int) (anchorX - arrowOffsetX),
							(int) (anchorScreenY - arrowOffsetY)), R.drawable.jiangyu_zhexian_yindao);
			PreferenceUtil.putString(view.context,
					"IsJiangyuZhexianFirstRun", "1");
		}
	}
}
