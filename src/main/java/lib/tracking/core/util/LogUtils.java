/*
 * Writes the tracking core's messages to logcat: debug lines only while enabled is set, info lines
 * and errors always.
 */
package lib.tracking.core.util;

import android.util.Log;

/** Log of the tracking core (tag "Tracker"); log() prints only while enabled. */
public class LogUtils {
    private static final String TAG = "Tracker";

    public static boolean enabled;

    public static void log(String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void logError(Throwable throwable) {
        // The throwable's stack trace goes out with the fixed message.
        Log.e(TAG, "error", throwable);
    }
}
