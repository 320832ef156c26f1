package com.oa.eastfirst.util;

import android.widget.ProgressBar;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.oa.eastfirst.application.BaseApplication;

import java.io.File;

/**
 * Follows the APK download of an ApkDownloader: the percentage goes to the dialog's progress bar
 * and the notification (message 0); when done, message 1 tells the user and the APK is
 * installed; a failed download starts the bar again and message 2 tells the user.
 */
class ApkDownloadCallback extends RequestCallBack<File> {
	final ApkDownloader owner;
	final ProgressBar bar;

	ApkDownloadCallback(ApkDownloader owner, ProgressBar bar) {
		this.owner = owner;
		this.bar = bar;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		int progress = total > 0 ? (int) (current * 100 / total) : 0;
		if (progress != owner.progress) {
			owner.progress = progress;
			if (bar != null) {
				bar.setProgress(progress);
			}
			owner.sendProgressMessage(0, progress);
		}
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		BaseApplication.ISLOADING = false;
		DefaultPrefs.putBoolean(UiUtils.getContext(), "success_loaded", true);
		owner.sendProgressMessage(1, 100);
		owner.installApk(responseInfo.result);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		BaseApplication.ISLOADING = false;
		owner.progress = 0;
		if (bar != null) {
			bar.setProgress(0);
		}
		owner.sendProgressMessage(2, 0);
	}
}
