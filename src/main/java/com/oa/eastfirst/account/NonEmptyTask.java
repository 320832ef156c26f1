/*
 * Runnable that hands a fetched string to the bonus manager of a DailyBonusReadTask, together with
 * that task's context and login info, and skips null or empty data.
 */
package com.oa.eastfirst.account;

import android.text.TextUtils;

class NonEmptyTask implements Runnable {
    final String data;
    final DailyBonusReadTask task;

    @Override
    public void run() {
        if (!TextUtils.isEmpty(data))
            task.bonusManager.handleBonusResponse(task.context, data, task.info);
    }

    NonEmptyTask(DailyBonusReadTask dailybonusreadtask, String s) {
        task = dailybonusreadtask;
        data = s;
    }
}
