/*
 * Each log call turns params into JSON and builds an OortLogEntity stamped with the current time.
 * It then queues two tasks on the cleaner's executor: a LogTrimTask carrying the entity, followed
 * by the shared upload task. The constructor queues a LogTrimTask with a null entity before
 * anything else.
 */
package app.stat.oort;

import com.alibaba.fastjson.JSON;
import com.dalreria.android.core.config.AppConfig;
import com.dalreria.android.core.stat.oort.model.OortLogEntity;

import java.io.IOException;
import java.util.Map;

import app.lib.core.base.stat.oort.config.OortConfig;
import stats.log.cleanup.OortLogCleaner;
import stats.log.upload.OortLogUploader;
import util.LogUtils;

/** Stores each log in t_oort_log (the cleaner's trim task), then ships the stored logs, both on the cleaner's thread. */
public class OortLogger {

    public final OortConfig config;
    public final OortLogCleaner cleaner = new OortLogCleaner();
    public final OortLogUploader uploader = new OortLogUploader(AppConfig.getPackageName());

    /**
     * One upload task serves every log call; an IOException from the upload is logged at debug
     * level and goes no further.
     */
    private final Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            try {
                uploader.uploadLogs();
            } catch (IOException e) {
                LogUtils.debugWithThrowable("Oort", e);
            }
        }
    };

    public OortLogger(OortConfig config) {
        this.config = config;
        // Queued before any log's tasks, so it runs first if the executor keeps submission order.
        cleaner.executor.execute(new OortLogCleaner.LogTrimTask(null));
    }

    public void log(String group, String event, Map<String, Object> params, long duration) {
        // Null params give null properties; a map of page to home becomes {"page":"home"}.
        String properties = params == null ? null : JSON.toJSONString(params);
        OortLogEntity entity = new OortLogEntity(group, event, properties, System.currentTimeMillis(), duration);
        cleaner.executor.execute(new OortLogCleaner.LogTrimTask(entity));
        // Queued after the store task, so an executor that keeps order runs the upload only after
        // the new entity's task.
        cleaner.executor.execute(uploadTask);
    }
}
