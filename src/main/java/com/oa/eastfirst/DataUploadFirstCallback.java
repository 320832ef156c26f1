package com.oa.eastfirst;

class DataUploadFirstCallback implements Runnable {
    final DataUploadTask task;

    DataUploadFirstCallback(DataUploadTask task) {
        this.task = task;
    }

    @Override
    public void run() {

    }
}
