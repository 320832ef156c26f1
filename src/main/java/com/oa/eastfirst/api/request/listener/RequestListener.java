package com.oa.eastfirst.api.request.listener;

/**
 * What a request reports to its caller. Each method returns whether it handled the event.
 */
public interface RequestListener {

	boolean onText(String text);

	boolean onErrorCode(int code);

	boolean onErrorMessage(int code, String message);

	boolean onEmpty();

	boolean onObject(Object object);

	boolean onNoInternet();

	boolean onCancel();
}
