/*
 * Counts started activities in a static field, and only the start that takes the count from 0 to 1
 * calls recordActiveTime. Opening two activities records once, and reopening after both stop
 * records again.
 */
package app.core.base.framework.page;

import android.app.Activity;
import android.app.Application;

import com.dalreria.android.core.config.AppConfig;

import app.core.lifecycle.ActivityLifecycleAdapter;

/**
 * App-wide lifecycle: records the active time whenever the app comes to the foreground.
 */
public class AppLifecycle {

    private static int startedCount;

    public static final Application.ActivityLifecycleCallbacks callbacks = new ActivityLifecycleAdapter() {
        @Override
        public void onActivityStarted(Activity activity) {
            if (startedCount++ == 0) {
                AppConfig.recordActiveTime();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
        }
    };
}
