package com.oa.eastfirst.account;

import android.text.TextUtils;

/**
 * Passes a bonus read reply to handleBonusResponse on the UI thread, together with the originating
 * task's context and login.
 */
class BonusReadSuccessTask implements Runnable {
    final BonusReadTask task;
    final String bonusText;

    BonusReadSuccessTask(BonusReadTask task, String bonusText) {
        this.task = task;
        this.bonusText = bonusText;
    }

    @Override
    public void run() {
        // A null or empty body is dropped, so no parse or save happens.
        if (!TextUtils.isEmpty(bonusText)) {
            task.bonusManager.handleBonusResponse(task.context, bonusText, task.info);
        }
    }
}
