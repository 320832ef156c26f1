/*
 * Downloads an update APK into the app's external files directory with HttpUtils, shows progress
 * in a custom notification, and launches the package installer. download stores the app name and
 * builds the notification before the transfer starts, so that updateProgress and
 * showInstallNotification find it set. sendProgressMessage queues a state code and percentage for
 * DownloadHandler, which applies them on its looper thread. installApk both attaches an install
 * intent to the notification and starts the installer directly.
 */
package com.oa.eastfirst.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.ProgressBar;
import android.widget.RemoteViews;

import com.lidroid.xutils.HttpUtils;
import com.oa.eastfirst.application.BaseApplication;
import com.soltetro.R;

import java.io.File;

public class ApkDownloader {
    /**
     * Package-visible so DownloadHandler can cancel notification 0 on failure.
     */
    NotificationManager notificationManager = null;
    private Notification notification;
    private String appName, serviceName;
    int maxRetries = 3;
    Activity activity;
    int progress = 0;
    Handler handler;
    private File apkFile;

    /**
     * serviceName is the system-service name that getSystemService uses to obtain the notification
     * manager.
     */
    public ApkDownloader(Activity act, String serviceName) {
        super();
        // The handler is built with the default constructor, so it is bound to the looper of the
        // thread that creates this object.
        this.handler = new DownloadHandler(this);
        this.activity = act;
        this.serviceName = serviceName;
    }

    public void download(String url, ProgressBar bar, String appName) {
        this.appName = appName;
        initNotification();
        startDownload(url, bar);
    }

    protected void updateProgress(int progress, int total) {
        // The title is the part of the package name after its last dot, joined to appName with an
        // underscore; for example, a.b.app and News give app_News.
        notification.contentView.setTextViewText(R.id.content_view_text1,
                getLastSegment(activity.getPackageName()) + "_" + appName);
        // progress plus a percent sign contains no dot, so getLastSegment returns it unchanged.
        notification.contentView.setTextViewText(R.id.content_view_text2,
                getLastSegment(progress + "%"));
        // The bar maximum is fixed at 100, so progress is taken as a percentage.
        notification.contentView.setProgressBar(R.id.content_view_progress,
                100, progress, false);
        notificationManager.notify(0, notification);
    }

    private String getLastSegment(String text) {

        // With no dot, lastIndexOf gives -1 and the whole string is returned; x.y.z gives z.
        return text.substring(text.lastIndexOf(".") + 1);
    }

    protected void startDownload(String url, ProgressBar bar) {
        // When external storage is not mounted, nothing is downloaded and no message is sent, so
        // the notification from initNotification stays as posted.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // Every download writes the same file name in the same directory.
            String target = activity.getExternalFilesDir(null)
                    .getAbsolutePath() + "/soltetro.apk";
            HttpUtils httpUtils = new HttpUtils();
            // Marks a download in progress in a shared static flag before the request is issued.
            BaseApplication.ISLOADING = true;
            httpUtils.download(url, target, new ApkDownloadCallback(this, bar));
        }
    }

    final void sendProgressMessage(int state, int progress) {
        // The state code goes into what (0 progress, 1 finished, 2 failed, as DownloadHandler
        // reads them) and the percentage into arg1.
        Message message = new Message();
        message.what = state;
        message.arg1 = progress;
        handler.sendMessage(message);
    }

    /**
     * Reuses notification id 0, so the progress entry turns into a tappable one that opens the
     * installer; FLAG_AUTO_CANCEL removes it when tapped.
     */
    private void showInstallNotification(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(apkUri(file),
                "application/vnd.android.package-archive");
        // NEW_TASK lets the PendingIntent start an activity from outside a task, and the read
        // grant lets the installer open the content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Request code 0 with FLAG_IMMUTABLE, so the receiver cannot alter the wrapped intent.
        PendingIntent activity = PendingIntent.getActivity(this.activity, 0,
                intent, PendingIntent.FLAG_IMMUTABLE);
        notification.contentIntent = activity;
        notificationManager.notify(0, notification);
    }

    final void installApk(File file) {
        this.apkFile = file;

        showInstallNotification(file);
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.addCategory("android.intent.category.DEFAULT");
        installIntent.setDataAndType(apkUri(file),
                "application/vnd.android.package-archive");
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Started for a result with request code 0, so the calling activity's onActivityResult
        // receives the installer's outcome.
        activity.startActivityForResult(installIntent, 0);
    }

    /** Other apps (the installer) get the file through the app's file provider. */
    public Uri apkUri(File file) {
        // The authority must match a FileProvider declared in the manifest whose paths cover the
        // external files directory; otherwise getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(activity, "com.soltetro.share", file);
    }

    private void initNotification() {

        notificationManager = (NotificationManager) activity
                .getSystemService(this.serviceName);
        // Creating channel update again with the same id does not add a second channel; low
        // importance keeps progress updates silent.
        notificationManager.createNotificationChannel(new NotificationChannel("update",
                this.activity.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        // The builder is left empty; icon, ticker, flags and the custom content view are set
        // afterwards directly on the Notification fields.
        notification = new NotificationCompat.Builder(this.activity, "update").build();
        notification.icon = R.drawable.icon_weather;
        notification.tickerText = this.activity
                .getString(R.string.begin_download);
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.contentView = new RemoteViews(this.activity.getPackageName(),
                R.layout.content_view);

        // Posts the first entry under id 0, the id that every later update and the install entry
        // reuse.
        notificationManager.notify(0, notification);
    }

}
