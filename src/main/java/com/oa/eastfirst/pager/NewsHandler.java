/*
 * A main-thread handler held by NewsPager. Its messages spin or stop the refresh icon, swap the
 * adapter or refresh pages.
 */
package com.oa.eastfirst.pager;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

import com.oa.eastfirst.util.UiUtils;

class NewsHandler extends Handler {
	final NewsPager pager;

	NewsHandler(NewsPager pager) {
		this.pager = pager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
		case 1:
			pager.ib_refresh.clearAnimation();
			break;
		case 2:
			UiUtils.rotateImage(pager.ib_refresh);
			break;
		case 3:
			pager.adapter = ((BaseAdapter) msg.obj);
			break;
		case 6:
			pager.refreshCurrentPage(false);
			break;
		case 7:
			// Case 7 stores arg1 as refreshIndex first, so the index stays on the pager after the
			// refresh.
			pager.refreshIndex = msg.arg1;
			pager.refreshPage(pager.refreshIndex);
			break;
		default:
			break;
		}
	}
}
