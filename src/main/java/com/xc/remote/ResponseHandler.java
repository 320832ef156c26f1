/*
 * Receives header maps posted by its owning RequestTask and, for what == 1, passes them to the
 * owner's checkToken on this handler's Looper thread.
 */
package com.xc.remote;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

/**
 * 处理响应头消息
 */
class ResponseHandler extends Handler {
	final RequestTask owner;
	ResponseHandler(RequestTask owner_) {
		super();
		owner=owner_;
	}
	// 接收响应头,检查token
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.checkToken((Map<String, String>) msg.obj);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
