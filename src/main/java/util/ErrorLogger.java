/*
 * Writes the throwable and its stack trace to the error log under the given tag, with a fixed
 * message.
 */
package util;

import android.util.Log;

/**
 * Logs an exception that was caught and handled, with its stack trace.
 */
public class ErrorLogger {

    public static void log(String tag, Throwable tr) {
        Log.e(tag, "caught exception", tr);
    }
}
