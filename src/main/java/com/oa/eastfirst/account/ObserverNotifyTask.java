package com.oa.eastfirst.account;

/**
 * Delivers a given status code to the account manager's observers from the UI thread. It marks the
 * manager changed first so that Observable actually notifies.
 */
class ObserverNotifyTask implements Runnable {
    final AccountManager manager;
    final int status;

    ObserverNotifyTask(AccountManager manager, int status) {
        this.manager = manager;
        this.status = status;
    }

    @Override
    public void run() {
        manager.setChanged();
        manager.notifyObservers(status);
    }
}
