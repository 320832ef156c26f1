package com.oa.eastfirst.account;

/**
 * On the UI thread, marks the account manager changed and notifies its observers with status 5.
 */
class LogoutNotifyTask implements Runnable {
    final AccountManager manager;

    LogoutNotifyTask(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // setChanged must come first; without it, Observable.notifyObservers sends nothing.
        manager.setChanged();
        manager.notifyObservers(5);
    }
}
