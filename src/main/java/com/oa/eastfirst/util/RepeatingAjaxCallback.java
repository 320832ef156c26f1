/*
 * First-stage response handler for requestData. Without loadMore, it reports success or DATA_NULL
 * once. With loadMore, it reports success if the first response is usable, reports nothing on
 * failure, and then requests the same endpoint again with expiry -1 through FinalAjaxCallback. The
 * callback can therefore see onFinish and a result twice.
 */
package com.oa.eastfirst.util;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.Map;

final class RepeatingAjaxCallback extends AjaxCallback {
	final NetworkHelper.Callback callback;
	final boolean loadMore;
	final AQuery query;
	final Class dataClass;
	/** The request's parameters, rebuilt into the URL of the uncached retry. */
	final Map<String, ?> params;

	RepeatingAjaxCallback(NetworkHelper.Callback callback,
			boolean loadMore, AQuery query, Class datumClz, Map<String, ?> params) {
		super();
		this.params = params;
		this.callback = callback;
		this.loadMore = loadMore;
		this.query = query;
		this.dataClass = datumClz;
	}

	@Override
	public void callback(String servletUrl, Object result, AjaxStatus status) {
		// Lets AjaxCallback do its base handling first.
		super.callback(servletUrl, result, status);
		callback.onFinish(servletUrl);

		if (!loadMore) {
			// A non-200 status and null data both map to DATA_NULL here, whereas FinalAjaxCallback
			// reports NETWORK_ERROR for a bad status.
			if (status.getCode() != 200 || result == null) {
				callback.onError(NetworkHelper.ErrorType.DATA_NULL, null,
						servletUrl);
			} else {
				callback.onSuccess(result, servletUrl);
			}
		} else {
			if (status.getCode() == 200 && result != null) {
				callback.onSuccess(result, servletUrl);
			}
			// request again without cache
			FinalAjaxCallback ac = new FinalAjaxCallback(this);
			// Strips the query so buildUrl does not add a second one; /list?p=1 becomes /list
			// before the params are re-added.
			int queryStart = servletUrl.indexOf('?');
			String baseUrl = queryStart < 0 ? servletUrl : servletUrl.substring(0, queryStart);
			// Without params, the served URL is reused as is.
			if(params!=null)
			query.ajax(
					NetworkHelper
							.buildUrl(baseUrl, params), dataClass, -1, ac);
			else
				query.ajax(servletUrl, dataClass, -1,
						ac);
		}
	}
}
