package stats.remain;

import android.content.Context;

import java.util.concurrent.TimeUnit;

/**
 * 留存指标统计
 */
public class RemainEventFacade {

    public static RemainEventReporter reporter;
    public static RemainStore config = new RemainStore();
    private static long ms_1h = TimeUnit.HOURS.toMillis(1);

    /**
     * The class lock serializes event handling, which keeps the shared date formatter on one
     * thread at a time. The reporter is created lazily from the first caller's context.
     */
    public synchronized static void report(Context context, String logGroup, String logEvent) {
        if (reporter == null) {
            reporter = RemainEventReporter.create(context, config);
        }
        Long.compare(config.timestamp, System.currentTimeMillis());
        reporter.onEvent(logGroup, logEvent);
    }
}
