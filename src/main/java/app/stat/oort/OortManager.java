/*
 * create and getInstance share the class lock. The first create builds the logger, and later
 * configs are ignored. getInstance returns null until create has run. isMainProcess is a plain
 * static flag with no locking.
 */
package app.stat.oort;

import app.lib.core.base.stat.oort.config.OortConfig;

/** Holds the process's one Oort logger; events are kept only in the main process. */
public class OortManager {

    public static boolean isMainProcess;

    private static OortLogger logger;

    public static synchronized OortLogger create(OortConfig config) {
        if (logger == null) {
            logger = new OortLogger(config);
        }
        return logger;
    }

    public static synchronized OortLogger getInstance() {
        return logger;
    }
}
