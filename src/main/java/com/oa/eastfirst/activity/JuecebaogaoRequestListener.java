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
	public void onError(NetworkHelper.ErrorType errortype, String s, String s1) {
		activity.loadingDialog.dismiss();
	}

	@Override
	public void onFinish(String s) {
	}

	/**
	 * The adapter is refreshed after parsing. The loading dialog is dismissed here and in
	 * onError.
	 */
	@Override
	public void onSuccess(JSONArray result, String s) {
		activity.parsePdfList(result);
		activity.pdfAdapter.notifyDataSetChanged();
		activity.loadingDialog.dismiss();
	}

	@Override
	public void onStart(String s) {
	}

}
