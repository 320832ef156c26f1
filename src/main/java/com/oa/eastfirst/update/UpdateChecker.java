/*
 * Checks a fixed install-info URL for a newer app version and walks the user through the update.
 * checkUpdate and checkUpdateWithMode run UpdateFetchTask or UpdateCheckTask on TaskExecutor;
 * those fill versionName, versionCode, description and downloadUrl here, then either notify
 * Observable observers (when isSilent) or post a UI task that calls showVersionDialog or
 * showForcedDialog. The dialogs' listeners reach back through the package-visible activity field
 * and call startDownload, which installs a previously downloaded APK or starts ApkDownloader. Each
 * dialog build reassigns the view fields, so they refer to the latest dialog shown.
 */
package com.oa.eastfirst.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.ApkDownloader;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.UiUtils;
import com.oa.eastfirst.weather.TaskExecutor;
import com.soltetro.R;

import java.io.File;

/**
 * 检查应用更新的工具类
 */
public class UpdateChecker extends java.util.Observable {

    private TextView versionView;
    private ProgressBar progressBar;
    private TextView descriptionView;
    private View lineView;
    private TextView waitButton;
    private TextView updateButton;
    private ApkDownloader downloader;
    private File apkFile;

    /**
     * Refreshed from the success_loaded preference on each startDownload call.
     */
    private boolean isLoaded = false;
    /**
     * Copied from BaseApplication.ISLOADING just before deciding whether to start a download.
     */
    private boolean isDownloading = false;

    /**
     * Package-visible so this package's listeners and tasks can read strings from it and finish
     * it.
     */
    Activity activity;
    /**
     * 是否静默检查(即不显示任何对用户交互的方法，如提示框等)
     */
    public boolean isSilent;
    /**
     * When true, a mode-0 UpdateCheckTask skips the 3000 ms padding, and an up-to-date mode-0
     * check posts a latest-version task.
     */
    public boolean isAutoInstall;

    /**
     * 在notification中放入表达版本号的key
     */
    public static final Integer KEY_VERSION_NAME = 1;

    /**
     * Filled by the fetch and check tasks from the server response; null or 0 until a check parses
     * successfully.
     */
    String versionName;
    int versionCode;
    String description;
    String downloadUrl;

    /**
     * 传入的activity用于判断是否存在，及得到其资源对象。
     *
     * @param activity
     */
    public UpdateChecker(Activity activity, ApkDownloader downloader) {
        super();
        this.activity = activity;
        this.downloader = downloader;
    }

    /**
     * 检测更新信息
     */
    static final String INSTALLINFO_URI = "http://update.app.example/android/pro/installinfo.dat";

    // Re-declared so the update tasks of this package can mark the checker as changed.
    @Override
    protected synchronized void setChanged() {
        super.setChanged();
    }

    /**
     * 检测更新新版本
     */
    public void checkUpdate() {
        // Runs on TaskExecutor, so the network request and the wait of up to 3000 ms stay off the
        // calling thread.
        TaskExecutor.getInstance().execute(new UpdateFetchTask(this));
    }

    /**
     * 显示一个版本信息的对话框
     */
    final void showVersionDialog() {
        // Each call inflates a new layout and points the view fields at it, so an earlier dialog's
        // views are no longer reachable through them.
        View view = UiUtils.inflateView(R.layout.check_version);
        versionView = (TextView) view.findViewById(R.id.tv_ck_version);
        progressBar = (ProgressBar) view.findViewById(R.id.ck_progessbar);
        descriptionView = (TextView) view.findViewById(R.id.tv_describ);
        ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollview);
        // Descriptions over 100 characters cap the scroll area at a third of the screen height;
        // e.g. a 1920 px screen gives 640 px.
        if (description != null && description.length() > 100) {
            scrollView.getLayoutParams().height = UiUtils.getScreenHeight(activity) * 1 / 3;
        }
        lineView = (View) view.findViewById(R.id.view_line);
        waitButton = (TextView) view.findViewById(R.id.tv_wait);
        updateButton = (TextView) view.findViewById(R.id.tv_update);
        versionView.setText(activity.getString(R.string.found_new_version) + versionName);
        descriptionView.setText(description);
        // This variant hides the wait button and its divider, leaving update as the only visible
        // choice.
        lineView.setVisibility(View.GONE);
        waitButton.setVisibility(View.GONE);
        // No dialog is built while the activity is finishing, and the listeners are attached only
        // after the dialog is shown.
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(view);
            AlertDialog dialog = builder.show();
            dialog.show();
            Log.d("CheckVersion", "SHOW VERSION DIALOG");
            updateButton.setOnClickListener(new UpdateClickListener(this));
            waitButton.setOnClickListener(new NowClickListener(this));
            // Not cancelable, so Back cannot close it; KeyExitListener finishes the activity on
            // Back instead.
            dialog.setCancelable(false);
            dialog.setOnKeyListener(new KeyExitListener(this));
            // Any dismissal ends with the canuse_after_update toast.
            dialog.setOnDismissListener(new AfterUpdateListener(this));
        }
    }

    /**
     * 开始下载APK
     */
    protected void startDownload() {
        // success_loaded comes from DefaultPrefs; an up-to-date, non-silent check in
        // UpdateCheckTask writes it back to false.
        isLoaded = DefaultPrefs.getBoolean(UiUtils.getContext(), "success_loaded", false);
        if (isLoaded) {
            // where ApkDownloader saves the downloaded APK
            apkFile = new File(activity.getExternalFilesDir(null), "soltetro.apk");
            // If the flag says loaded but the file is gone, this falls through to the same
            // download path as the not-loaded branch.
            if (apkFile != null && apkFile.exists()) {
                // Clears the shared ISLOADING flag before launching the installer.
                BaseApplication.ISLOADING = false;
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.addCategory(Intent.CATEGORY_DEFAULT);
                // The URI comes from ApkDownloader.apkUri, and FLAG_GRANT_READ_URI_PERMISSION lets
                // the installer read it.
                installIntent.setDataAndType(downloader.apkUri(apkFile),
                        "application/vnd.android.package-archive");
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivityForResult(installIntent, 0x0);
            } else {
                // BaseApplication.ISLOADING blocks a second download while one is running; while
                // it is set, the user only gets the apk_downloading toast.
                isDownloading = BaseApplication.ISLOADING;
                if (!isDownloading) {
                    downloader.download(downloadUrl, progressBar, versionName);
                } else {
                    UiUtils.showToast(activity.getString(R.string.apk_downloading));
                }
            }
        } else {
            isDownloading = BaseApplication.ISLOADING;
            if (!isDownloading) {
                downloader.download(downloadUrl, progressBar, versionName);
            } else {
                UiUtils.showToast(activity.getString(R.string.apk_downloading));
            }
        }
    }

    /**
     * 当前版本与服务器最新版本进行比对
     */
    public void checkUpdateWithMode(int mode) {
        // The mode is passed to UpdateCheckTask and from there to showForcedDialog and its
        // listeners; e.g. mode 0 adds the downloading toast on cancel.
        TaskExecutor.getInstance().execute(new UpdateCheckTask(this, mode));
    }

    /**
     * 弹出一个版本更行的提示
     */
    protected void showForcedDialog(int mode) {
        // Unlike showVersionDialog, the wait button stays visible and is wired to
        // UpdateDialogDismissListener, and the dialog is not made non-cancelable.
        View view = UiUtils.inflateView(R.layout.check_version);
        versionView = (TextView) view.findViewById(R.id.tv_ck_version);
        progressBar = (ProgressBar) view.findViewById(R.id.ck_progessbar);
        descriptionView = (TextView) view.findViewById(R.id.tv_describ);
        waitButton = (TextView) view.findViewById(R.id.tv_wait);
        updateButton = (TextView) view.findViewById(R.id.tv_update);
        versionView.setText(activity.getString(R.string.found_new_version) + versionName);
        descriptionView.setText(description);
        ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollview);
        if (description != null && description.length() > 100) {
            scrollView.getLayoutParams().height = UiUtils.getScreenHeight(activity) * 1 / 3;
        }
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(view);
            AlertDialog dialog = builder.show();
            dialog.show();
            Log.d("CheckVersion", "SHOW VERSION up DIALOG");
            updateButton.setOnClickListener(new UpdateDialogConfirmListener(this, mode,
                    dialog));
            waitButton.setOnClickListener(new UpdateDialogDismissListener(this, mode, dialog));
            dialog.setOnDismissListener(new DismissListener(this, mode));
            builder.setOnCancelListener(new CancelListener(this, mode));
        }
    }

    /**
     * 获取本程序的版本号
     */
    final int getVersionCode() {
        // Returns 0 if the package cannot be found, which makes any server versionCode above 0
        // look newer.
        int versionCode = 0;
        PackageManager packageManager = activity.getPackageManager();
        PackageInfo packageInfo;
        try {
            // Reads the versionCode field of PackageInfo for this app's own package.
            packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
