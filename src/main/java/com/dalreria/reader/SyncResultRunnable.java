/*
 * Posted to finish a shelf sync: run dismisses the task's dialog and then calls its callback, in
 * that order.
 */
package com.dalreria.reader;

/**
 * End of a shelf sync with progress (result 0 saved, 1 failed): closes the dialog, calls the callback.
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
        // Dismissing first means the callback runs with the dialog already closed.
        task.getDialog().dismiss();
        task.getCallback().onFinish();
    }
}
