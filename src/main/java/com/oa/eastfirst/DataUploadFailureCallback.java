/*
 * Keeps the DataUploadTask it was made for; running it has no effect.
 */
package com.oa.eastfirst;

class DataUploadFailureCallback implements Runnable {
    final DataUploadTask task;

    DataUploadFailureCallback(DataUploadTask task) {
        this.task = task;
    }

    @Override
    public void run() {

    }
}
