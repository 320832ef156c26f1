/*
 * UI-thread step of UpdateCheckTask that opens the forced update dialog with the task's mode.
 */
package com.oa.eastfirst.update;

class RetryTask implements Runnable {
    final UpdateCheckTask task;

    RetryTask(UpdateCheckTask updatechecktask) {
        task = updatechecktask;
    }

    @Override
    public void run() {
        task.owner.showForcedDialog(task.mode);
    }
}
