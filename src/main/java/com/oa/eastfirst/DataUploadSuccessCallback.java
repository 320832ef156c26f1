/*
 * Keeps the DataUploadTask it was made for; running it has no effect.
 */
package com.oa.eastfirst;

class DataUploadSuccessCallback implements Runnable {
    final DataUploadTask task;

    DataUploadSuccessCallback(DataUploadTask task) {
        this.task = task;
    }

    @Override
    public void run() {

    }
}
