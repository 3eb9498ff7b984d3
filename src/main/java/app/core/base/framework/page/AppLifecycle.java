package app.core.base.framework.page;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dalreria.android.core.config.AppConfig;

/**
 * App-wide lifecycle: records the active time whenever the app comes to the foreground.
 */
public class AppLifecycle {

    private static int startedCount;

    public static final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (startedCount++ == 0) {
                AppConfig.recordActiveTime();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };
}
