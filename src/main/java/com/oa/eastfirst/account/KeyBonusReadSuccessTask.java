package com.oa.eastfirst.account;

import android.text.TextUtils;

/**
 * Routes a non-empty reply from a caller-keyed bonus read to handleIntegralResponse with the
 * captured page and activity. A stat 101 there can queue another keyed read.
 */
class KeyBonusReadSuccessTask implements Runnable {
    final KeyBonusReadTask task;
    final String bonusText;

    KeyBonusReadSuccessTask(KeyBonusReadTask task, String bonusText) {
        this.task = task;
        this.bonusText = bonusText;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(bonusText)) {
            task.bonusManager.handleIntegralResponse(task.context, bonusText, task.info, task.page, task.activity);
        }
    }
}
