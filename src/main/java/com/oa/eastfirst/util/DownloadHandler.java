/*
 * Handles ApkDownloader messages on its looper thread. what 0 carries a percentage in arg1 for the
 * notification, 1 shows a finished toast, and 2 removes the progress notification and shows a
 * failure toast.
 */
package com.oa.eastfirst.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.soltetro.R;

class DownloadHandler extends Handler {

    final ApkDownloader owner;

    DownloadHandler(ApkDownloader ownerActivity) {
        super();
        this.owner = ownerActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what value is ignored.
        switch (msg.what) {
            case 0:
                int progress = msg.arg1;
                // The total is passed as 100 because arg1 is already a percentage.
                owner.updateProgress(progress, 100);
                break;
            case 1:
                Toast.makeText(owner.activity,
                        owner.activity.getString(R.string.file_download_finished),
                        Toast.LENGTH_SHORT).show();
                break;
            case 2:
                // Id 0 is the notification ApkDownloader posts and updates.
                owner.notificationManager.cancel(0);
                Toast.makeText(owner.activity,
                        owner.activity.getString(R.string.file_download_failed),
                        Toast.LENGTH_SHORT).show();
                break;
        }

    }

}
