/*
 * Base of the tracker's jobs. TrackerEngine calls runIfDue in a loop and sleeps until the earliest
 * time it returns. Subclasses supply the schedule, the work and the retry waits, while failures
 * counts failed runs in a row.
 */
package app.cache;

import android.content.Context;

import lib.tracking.core.util.LogUtils;

/** A job of the tracker's worker: run when due; after a failed run, retried after the next of getIntervals. */
public abstract class BaseTask {
    public final Context context;
    private int failures;

    public BaseTask(Context context) {
        this.context = context;
    }

    public abstract String getName();

    /** When the task is next due (ms since the epoch); Long.MAX_VALUE: never again. */
    public abstract long getNextRunTime();

    /** Waits after the 1st, 2nd, ... failed run in a row (the last one repeats). */
    public abstract long[] getIntervals();

    /** Does the work; true when it succeeded. */
    public abstract boolean sendBatch();

    /** Whether the task waits on the network. */
    public abstract boolean isBlocking();

    /** Runs the task if it is due; returns when it is due next. */
    public final long runIfDue() {
        long next = getNextRunTime();
        if (next > System.currentTimeMillis()) {
            return next;
        }
        boolean done;
        try {
            // An exception from sendBatch counts as a failure, just as false does.
            done = sendBatch();
        } catch (Exception e) {
            LogUtils.logError(e);
            done = false;
        }
        LogUtils.log("task " + getName() + (done ? " done" : " failed"));
        if (done) {
            failures = 0;
            // getNextRunTime is read again after the work, so sendBatch can move it; failures
            // starts over from 0.
            return getNextRunTime();
        }
        long[] intervals = getIntervals();
        // getIntervals must hold at least one entry. With {1000, 5000}, failures 0, 1 and 2 wait
        // 1000, 5000 and 5000 ms.
        long wait = intervals[Math.min(failures, intervals.length - 1)];
        failures++;
        return System.currentTimeMillis() + wait;
    }
}
