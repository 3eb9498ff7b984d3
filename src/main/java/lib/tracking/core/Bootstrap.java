/*
 * Copies the platform's http.agent property into HttpClient's user agent once; a synchronized flag
 * makes repeated calls do nothing.
 */
package lib.tracking.core;

import lib.tracking.core.net.HttpClient;

/** One-time set-up of the tracking core's network side, done before the first send. */
public class Bootstrap {
    private static boolean initialized;

    public static synchronized void init() {
        if (!initialized) {
            HttpClient.userAgent = System.getProperty("http.agent");
            initialized = true;
        }
    }
}
