/*
 * Static flags and counters that decide when monitor rows are uploaded.
 */
package lib.tracking.core.util;

/** Upload state of the monitor counters: sent once per UTC day, given up after 3 failed sends. */
public class MonitorState {
    public static boolean enabled = true;
    public static long failedCount;
    /** UTC day (ms / 86400000) on which every monitor row was sent. */
    public static long lastSendDay;

    /** Rows from before the start of the current UTC day are due. */
    public static long getCutoff() {
        // Integer division drops the time of day, so 1.5 days in ms becomes 86400000.
        return System.currentTimeMillis() / 86400000L * 86400000L;
    }
}
