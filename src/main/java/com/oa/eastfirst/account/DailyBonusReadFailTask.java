package com.oa.eastfirst.account;

/**
 * Runs on the UI thread after a failed bonus read made with a newly fetched key, and changes no
 * state.
 */
class DailyBonusReadFailTask implements Runnable {
    final DailyBonusReadTask task;

    DailyBonusReadFailTask(DailyBonusReadTask task) {
        this.task = task;
    }

    @Override
    public void run() {

    }
}
