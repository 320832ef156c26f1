/*
 * Marks the store changed and then notifies its observers with the boxed status; notifyObservers
 * does nothing unless setChanged came first, and it clears that flag again.
 */
package com.oa.eastfirst.message;

class NotifyTask implements Runnable {
    final MessageStore store;
    final int status;

    NotifyTask(MessageStore store, int status) {
        this.store = store;
        this.status = status;
    }

    public void run() {
        store.setChanged();
        store.notifyObservers(Integer.valueOf(status));
    }
}
