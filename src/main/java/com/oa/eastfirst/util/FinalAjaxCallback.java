/*
 * Handles the uncached retry that RepeatingAjaxCallback issues. After onFinish, it reports a 200
 * response with data as success, a 200 with null data as DATA_NULL, and any other status as
 * NETWORK_ERROR carrying the status message.
 */
package com.oa.eastfirst.util;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

class FinalAjaxCallback extends AjaxCallback {
	final RepeatingAjaxCallback parent;

	FinalAjaxCallback(RepeatingAjaxCallback ajaxCallback) {
		super();
		this.parent = ajaxCallback;
	}

	@Override
	public void callback(String servletUrl, Object result, AjaxStatus status) {
		parent.callback.onFinish(servletUrl);

		if (status.getCode() == 200) {
			if (result == null) {
				parent.callback.onError(NetworkHelper.ErrorType.DATA_NULL, null,servletUrl);
			} else {
				parent.callback.onSuccess(result, servletUrl);
			}
		} else {
			parent.callback.onError(NetworkHelper.ErrorType.NETWORK_ERROR, status.getMessage(),servletUrl);
		}
	}
}
