/*
 * Single entry point for retention events. report creates the shared reporter on first use, fills
 * the shared RemainStore from remote config once, then passes each event to the reporter. The
 * method is synchronized on the class, so lazy creation and the one-time load cannot run
 * concurrently.
 */
package stats.remain;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dalreria.android.core.config.RemoteConfig;

import java.util.concurrent.TimeUnit;

/**
 * 留存指标统计
 */
public class RemainEventFacade {

    public static RemainEventReporter reporter;
    public static RemainStore config = new RemainStore();
    private static long ms_1h = TimeUnit.HOURS.toMillis(1);

    public synchronized static void report(Context context, String logGroup, String logEvent) {
        if (reporter == null) {
            reporter = RemainEventReporter.create(context, config);
        }
        // Not set yet: the key sets come from the remote config ("reader.app.remain.events", a JSON array of
        // key arrays), once it has arrived.
        String remote = RemoteConfig.getInstance().getString("reader.app.remain.events");
        // timestamp starts at -1, so this branch loads entries only until the first non-empty
        // remote value is seen. After that timestamp is set, and later changes to the remote value
        // are not picked up.
        if (Long.compare(config.timestamp, 0L) < 0 && !remote.isEmpty()) {
            for (Object keys : JSON.parseArray(remote)) {
                EventKeySet entry = new EventKeySet();
                entry.keys.addAll(((JSONArray) keys).toJavaList(String.class));
                config.entries.add(entry);
            }
            config.timestamp = System.currentTimeMillis();
        }
        reporter.onEvent(logGroup, logEvent);
    }
}
