/*
 * Runnable that shows a short system Toast of its message using the application context from
 * UiUtils. UiUtils.showToast queues it through runOnUiThread.
 */
package com.oa.eastfirst.util;

import android.widget.Toast;

final class ShowToastRunnable implements Runnable {
    final String message;

    ShowToastRunnable(String message) {
        this.message = message;
    }

    // Toast 的Runnable 运行的线程是主线程
    @Override
    public void run() {
        Toast.makeText(UiUtils.getContext(), message, Toast.LENGTH_SHORT)
                .show();
    }

}
