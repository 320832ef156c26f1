package com.oa.eastfirst.account;

/**
 * Runs on the UI thread after a failed integral read and changes no state.
 */
class IntegralReadFailTask implements Runnable {
    final IntegralReadTask task;

    IntegralReadFailTask(IntegralReadTask task) {
        this.task = task;
    }

    @Override
    public void run() {

    }
}
