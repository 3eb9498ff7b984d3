package com.dalreria.reader;

/**
 * Main-thread end of a shelf sync with progress: closes the progress dialog and calls the
 * callback. result is 0 after the shelf was saved, 1 after a failure.
 */
public final class SyncResultRunnable implements Runnable {

    public final int result;
    public final BookRecordSyncManager.SyncPostRunnable task;

    public SyncResultRunnable(int result, BookRecordSyncManager.SyncPostRunnable task) {
        this.result = result;
        this.task = task;
    }

    @Override
    public void run() {
        task.getDialog().dismiss();
        task.getCallback().onFinish();
    }
}
