package com.oa.eastfirst;

class DataUploadSecondCallback implements Runnable {
    final DataUploadTask task;

    DataUploadSecondCallback(DataUploadTask task) {
        this.task = task;
    }

    @Override
    public void run() {

    }
}
