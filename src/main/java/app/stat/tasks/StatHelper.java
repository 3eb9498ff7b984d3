/*
 * Holds the one executor that Mobstat tasks are submitted to, plus a log tag and a small holder
 * for a Context.
 */
package app.stat.tasks;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Wrapper of the Baidu Mobstat calls: its tasks run one at a time on executor. */
public class StatHelper {

    /**
     * A single worker thread, so tasks never overlap and run in the order they were submitted.
     */
    public static final Executor executor = Executors.newSingleThreadExecutor();

    public static String getTag() {
        return "StatHelper";
    }

    public static class ContextHolder {
        public final Context context;

        public ContextHolder(Context context) {
            this.context = context;
        }
    }
}
