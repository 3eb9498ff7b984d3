/*
 * Creates the exception database helper that CrashHandler writes through, and registers a
 * connectivity-change receiver that only logs a warning.
 */
package app.crash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.concurrent.Executors;

import util.LogUtils;

public class NetworkMonitor implements ExceptionSink {
    public Context context;
    public ExceptionDbHelper database;

    public NetworkMonitor(Context context) {
        Executors.newFixedThreadPool(1);

        this.context = context;
        // CrashHandler reads this field after casting its sink, so it must be set before any
        // crash.
        database = new ExceptionDbHelper(context);

        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtils.warn("tag", "onReceive,connective.changed");
            }
        }, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }


}
