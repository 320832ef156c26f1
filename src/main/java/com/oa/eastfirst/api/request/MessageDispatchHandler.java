/*
 * Receives the messages ResponseCallbackBase posts and calls the matching listener method on the
 * looper thread the callback was built on. The codes are 0 empty, 1 object, 2 cancel, 3 error code
 * from arg1, 4 text, 5 code and message, and 6 no network. Listener return values are ignored.
 */
package com.oa.eastfirst.api.request;

import android.os.Handler;
import android.os.Message;

class MessageDispatchHandler extends Handler {
	final ResponseCallbackBase owner;

	MessageDispatchHandler(final ResponseCallbackBase owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			owner.listener.onEmpty();
			break;

		case 1:
			Object o = msg.obj;
			owner.listener.onObject(o);
			break;

		case 2:
			owner.listener.onCancel();
			break;

		case 3:
			int code = msg.arg1;
			owner.listener.onErrorCode(code);
			break;

		case 4:
			String text = (String) msg.obj;
			owner.listener.onText(text);
			break;

		case 5:
			int code1 = msg.arg1;
			String message = (String) msg.obj;
			owner.listener.onErrorMessage(code1, message);
			break;
		case 6:
			owner.listener.onNoInternet(); // 无网络 ,网络请求代理, 统一处理无网络
			break;
		default:
			break;
		}
	}
}
