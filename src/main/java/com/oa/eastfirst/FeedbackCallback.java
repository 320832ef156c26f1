/*
 * Receives the outcome of the feedback POST sent by FeedbackRunnable and moves the follow-up work
 * onto the UI thread. Success hands the raw response body to FeedbackSuccessRunnable and failure
 * posts FeedbackFailureRunnable; both reach the activity through owner.
 */
package com.oa.eastfirst;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.oa.eastfirst.util.UiUtils;

class FeedbackCallback extends RequestCallBack<String> {

    /**
     * Link back to the runnable that sent the request; the posted runnables read owner.activity
     * from it.
     */
    final FeedbackRunnable owner;

    FeedbackCallback(FeedbackRunnable runnable) {
        this.owner = runnable;
    }

    @Override
    public void onStart() {}

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        
        Log.d(FeedbackActivity.logTag, "onSuccess");
        String responseText = responseInfo.result;
        UiUtils.runOnUiThread(new FeedbackSuccessRunnable(this, responseText));
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Log.d(FeedbackActivity.logTag, "onFailure" + msg);
        UiUtils.runOnUiThread(new FeedbackFailureRunnable(this));
        
    }
}
