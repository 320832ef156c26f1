/*
 * A main-thread message handler that getHandler creates only when the pager's handler field is
 * null.
 */
package com.oa.eastfirst.pager;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

import com.oa.eastfirst.util.UiUtils;

class NewsBackupHandler extends Handler {
	final NewsPager pager;

	NewsBackupHandler(NewsPager pager) {
		this.pager = pager;
	}

	@Override
	public void handleMessage(Message msg) {
		// What 0 and 1 stop the refresh icon's spin, 2 starts it, 3 swaps in the adapter, 6
		// refreshes the current page and 7 refreshes page arg1.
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
			pager.refreshIndex = msg.arg1;
			pager.refreshPage(pager.refreshIndex);
			break;
		default:
			break;
		}
	}
}
