/*
 * UI-thread step of UpdateFetchTask that opens the new-version dialog on its checker.
 */
package com.oa.eastfirst.update;

class ShowDialogTask implements Runnable {
    final UpdateFetchTask owner;

    ShowDialogTask(UpdateFetchTask updatefetchtask) {
        owner = updatefetchtask;
    }

    @Override
    public void run() {
        owner.owner.showVersionDialog();
    }
}
