/*
 * Setting the activity on create as well as on resume makes a new activity current before it
 * resumes, and returning to an older activity sets it back.
 */
package app.core.base.framework.page;

import android.app.Activity;
import android.os.Bundle;

import com.dalreria.android.core.config.AppConfig;

import app.core.lifecycle.ActivityLifecycleAdapter;

/**
 * Keeps AppConfig's current activity on the newest created or resumed activity, of any kind.
 */
public class ActivityTracker extends ActivityLifecycleAdapter {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        AppConfig.setCurrentActivity(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AppConfig.setCurrentActivity(activity);
    }
}
