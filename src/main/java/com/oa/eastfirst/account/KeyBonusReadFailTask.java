package com.oa.eastfirst.account;

/**
 * Runs on the UI thread after a failed caller-keyed bonus read and changes no state.
 */
class KeyBonusReadFailTask implements Runnable {
    final KeyBonusReadTask task;

    KeyBonusReadFailTask(KeyBonusReadTask task) {
        this.task = task;
    }

    @Override
    public void run() {

    }
}
