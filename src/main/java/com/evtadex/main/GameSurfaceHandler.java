/*
 * Handles the surface view's delayed render retries: message 0, posted by requestThrottledRender,
 * runs that check again and zeroes the view's pendingRequests count.
 */
package com.evtadex.main;

import android.os.Handler;
import android.os.Message;

class GameSurfaceHandler extends Handler {
	final GameSurfaceView surfaceView;
	
	GameSurfaceHandler(
			GameSurfaceView gameSurfaceView) {
		surfaceView = gameSurfaceView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			surfaceView.requestThrottledRender();
			surfaceView.pendingRequests=0;
			break;
		}
	}
}
