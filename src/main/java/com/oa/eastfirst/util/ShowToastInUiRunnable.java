/*
 * Runnable holding a context and a message that, when run, passes them to CustomToast.showBgToast
 * with Toast.LENGTH_SHORT. UiUtils.showToastInUi hands it to runOnUiThread.
 */
package com.oa.eastfirst.util;

import android.content.Context;
import android.widget.Toast;

import com.oa.eastfirst.ui.widget.CustomToast;

final class ShowToastInUiRunnable implements Runnable {
    final String message;
    final Context context;

    ShowToastInUiRunnable(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        CustomToast.showBgToast(context, message,
                Toast.LENGTH_SHORT);
    }

}
