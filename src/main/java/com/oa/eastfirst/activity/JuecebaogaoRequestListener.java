/*
 * Handles the PDF list request: a successful JSON array is parsed into the activity's list and
 * shown through its adapter, and an error only dismisses the loading dialog. The start and finish
 * callbacks do nothing.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.util.NetworkHelper;

import org.json.JSONArray;

class JuecebaogaoRequestListener implements
		NetworkHelper.Callback<JSONArray> {

	private final JuecebaogaoActivity activity;

	JuecebaogaoRequestListener(JuecebaogaoActivity activity1) {
		activity = activity1;
	}

	@Override
	public void onError(NetworkHelper.ErrorType type, String msg, String servletUrl) {
		activity.loadingDialog.dismiss();
	}

	@Override
	public void onFinish(String servletUrl) {
	}

	/**
	 * The adapter is refreshed after parsing. The loading dialog is dismissed here and in
	 * onError.
	 */
	@Override
	public void onSuccess(JSONArray result, String servletUrl) {
		// Parsing has to come before the adapter notification, or the list would redraw with the
		// old data.
		activity.parsePdfList(result);
		activity.pdfAdapter.notifyDataSetChanged();
		activity.loadingDialog.dismiss();
	}

	@Override
	public void onStart(String servletUrl) {
	}

}
