package com.oa.eastfirst.util;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

class StringAjaxCallback extends AjaxCallback<String> {
	final WebPageLayout owner;

	StringAjaxCallback(WebPageLayout owner) {
		this.owner = owner;
	}

	@Override
	public void callback(String url, String object, AjaxStatus status) {
		handleCallback(url, object, status);
	}

    public void handleCallback(String url, String object, AjaxStatus status) {
        // The base callback runs first; then the owner's titleListener receives the result text
        // passed through toStringSafe.
        super.callback(url, object, status);
        TaskHost.Broadcaster broadcaster = new TaskHost().new Broadcaster();
        broadcaster.addListener(owner.titleListener);
        broadcaster.publish(WebPageLayout.toStringSafe(object));
    }
}
