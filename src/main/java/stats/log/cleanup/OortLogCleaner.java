/*
 * Keeps the oort log table bounded while adding new entries. A LogTrimTask counts the stored rows,
 * clears the table once the count reaches 100,000 and reports the number deleted as a "core"
 * event, then inserts its own entry. The executor has one thread and an unbounded queue, so tasks
 * submitted to it run one at a time in submission order, and one task's count and insert never
 * interleave with another's.
 */
package stats.log.cleanup;

import android.app.Application;

import com.dalreria.android.core.config.AppConfig;
import com.dalreria.android.core.stat.oort.model.OortLogEntity;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.stat.oort.store.OortDatabase;
import app.stat.tasks.EventTask;
import app.stat.tasks.StatHelper;

/**
 * 日志清理
 */
public class OortLogCleaner {

    public final Executor executor = new ThreadPoolExecutor(1, 1,
            10L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    public static class LogTrimTask implements Runnable {
        public LogTrimTask(OortLogEntity logEntry) {
            this.logEntry = logEntry;
        }

        public final OortLogEntity logEntry;

        @Override
        public void run() {
            OortDatabase db = OortDatabase.Holder.instance;
            int maxLine = 100_000;
            long count = db.dao.count(OortLogEntity.class);

            if (count >= maxLine) {
                // The where clause "1" is true for every row, so the whole table is cleared rather
                // than trimmed: at 100,000 rows, all 100,000 go.
                int deleted = db.dao.delete(OortLogEntity.class, "1", null);
                Application context = AppConfig.getContext();
                String message = "oort 删除日志，删除 " + deleted + "行";
                StatHelper.executor.execute(new EventTask("core", message, context));
            }
            // A null entry makes the task a pure size check with no insert.
            if (logEntry != null) {
                db.dao.insert(logEntry);
            }
        }
    }
}
