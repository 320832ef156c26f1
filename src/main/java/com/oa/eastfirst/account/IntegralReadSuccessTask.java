package com.oa.eastfirst.account;

import android.text.TextUtils;

/**
 * On the UI thread, passes a non-empty integral reply to handleIntegralResponse with the page and
 * activity captured by the read task, so those views can be refreshed.
 */
class IntegralReadSuccessTask implements Runnable {
    final IntegralReadTask task;
    final String bonusText;

    IntegralReadSuccessTask(IntegralReadTask task, String bonusText) {
        this.task = task;
        this.bonusText = bonusText;
    }

    @Override
    public void run() {
        // A null or empty body is ignored.
        if (!TextUtils.isEmpty(bonusText)) {
            task.bonusManager.handleIntegralResponse(task.context, bonusText, task.info, task.page, task.activity);
        }
    }
}
