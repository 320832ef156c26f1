/*
 * Waits for the warning map container to be laid out, then places the tags and shows the guide.
 */
package com.oa.eastfirst.activity;

import android.os.Handler;
import android.os.Message;

class YujingdituHandler extends Handler {

	/**
	 * Kept package-visible so that YujingdituGuideRunnable can reach the activity.
	 */
	final YujingdituActivity activity;

	YujingdituHandler(YujingdituActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;
		case 0:
			// A width of 0 means layout has not happened yet, so the check is posted again every
			// 100 ms until the width is non-zero.
			if (activity.mapHolder.getWidth() == 0.0F) {
				activity.handler.sendEmptyMessageDelayed(0, 100L);
				break;
			}
			activity.placeTags();
			// The guide runs 200 ms after the tags are placed; it needs the tag positions.
			postDelayed(new YujingdituGuideRunnable(this), 200L);
			break;
		}
	}

}
