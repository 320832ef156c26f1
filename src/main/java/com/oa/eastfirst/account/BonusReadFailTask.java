package com.oa.eastfirst.account;

/**
 * Runs on the UI thread after a failed bonus read and changes no state.
 */
class BonusReadFailTask implements Runnable {
    final BonusReadTask task;

    BonusReadFailTask(BonusReadTask task) {
        this.task = task;
    }

    @Override
    public void run() {

    }
}
