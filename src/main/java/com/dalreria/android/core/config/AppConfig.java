/*
 * Holds process-wide app state in static fields and sets it up once from the Application: a local
 * broadcast manager, a ten-thread executor, the debug flag and the application reference. In the
 * main process, init also registers activity lifecycle callbacks and stores the first-launch time,
 * first version name and first version code in the shiwenData.db preferences. The preference
 * helpers read AppConfig.application, so init must run before them. postTask drops tasks until
 * init has created the executor.
 */
package com.dalreria.android.core.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalreria.android.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

import util.AppUtils;

import app.core.base.framework.page.ActivityTracker;
import app.core.base.framework.page.AppLifecycle;
import app.core.base.framework.page.ShiwenApplication;
import app.stat.oort.OortManager;
import util.DeviceInfo;
import util.LogUtils;

public class AppConfig {

    public static final ReentrantLock initLock = new ReentrantLock();
    public static boolean initialized;
    public static int versionCode;
    public static String appName;
    public static Application application;
    public static ShiwenApplication appInterface;
    /**
     * Stays true until init reads the build_type resource, so isDebug reports debug before
     * initialization.
     */
    public static boolean debugMode = true;
    public static WeakReference<Activity> currentActivity;
    public static LocalBroadcastManager localBroadcastManager;
    public static ExecutorService executor;

    public static void init(final Application context) {
        // tryLock does not wait, so a caller that finds the lock held by another thread returns at
        // once.
        if (!initLock.tryLock()) {
            return;
        }
        try {
            if (initialized) {
                LogUtils.debug("AppConfig", "already initialized");
                return;
            }
            // The flag is set before the setup below runs, so a later call returns even while the
            // first is still working, and the setup is never tried again.
            initialized = true;
        } finally {
            initLock.unlock();
        }
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        executor = Executors.newFixedThreadPool(10);

        AppConfig.application = context;
        // Debug only when the build_type string is exactly "debug".
        debugMode = context.getResources().getString(R.string.build_type).equals("debug");
        // 基础设置
        appInterface = (ShiwenApplication) context;

        // Lifecycle tracking and the first-run records happen only in the main process; other
        // processes get just the fields set above.
        if (OortManager.isMainProcess) {

            context.registerActivityLifecycleCallbacks(new ActivityTracker());
            context.registerActivityLifecycleCallbacks(AppLifecycle.callbacks);

            getFirstTime();
            // 首次版本号
            SharedPreferences sharedPreferences = application.getSharedPreferences("shiwenData.db", Context.MODE_PRIVATE);
            String firstVersionCodeName = sharedPreferences.getString("fvn", "");

            // Written only while no name is stored, so fvn keeps the version name from the first
            // run that reached here.
            if (AppUtils.isEmptyText(firstVersionCodeName)) {
                String versionName = AppUtils.getVersionName();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("fvn", versionName);
                editor.apply();
            }

            SharedPreferences versionPrefs = application.getSharedPreferences("shiwenData.db", Context.MODE_PRIVATE);

            int firstVersionCode = versionPrefs.getInt("fvc", -1);
            // -1 means no first version code has been stored yet. A cachedVersionCode of 0 means
            // it has not been read yet; if the package lookup fails it stays 0, 0 is stored as
            // fvc, and fvc is not rewritten afterwards.
            if (firstVersionCode == -1) {
                if (DeviceInfo.cachedVersionCode == 0) {
                    int versionCode = 0;
                    try {
                        versionCode = AppConfig.getContext().getPackageManager().getPackageInfo(AppConfig.getContext().getPackageName(), 0).versionCode;
                        DeviceInfo.cachedVersionCode = versionCode;
                    } catch (PackageManager.NameNotFoundException | RuntimeException e) {
                        LogUtils.debugWithThrowable("默认替换", e);
                    }
                }
                SharedPreferences.Editor editor = versionPrefs.edit();
                editor.putInt("fvc", DeviceInfo.cachedVersionCode);
                editor.apply();
            }
        }
    }

    /**
     * 获取首次启动app的时间
     */
    public static String getFirstTime() {

        // On the first call that finds no ft value, stores the current local time as yyyy-MM-dd
        // HH:mm:ss text; that same text is returned on every later call.
        SharedPreferences sharedPreferences = application.getSharedPreferences("shiwenData.db", Context
                .MODE_PRIVATE);
        String firstTime = sharedPreferences.getString("ft", "");
        if (AppUtils.isEmptyText(firstTime)) {
            Date now = new Date();
            firstTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("ft", firstTime);
            editor.apply();
        }
        return firstTime;
    }

    public static String getPackageName() {
        Context context = getContext();
        if (context != null) {
            return context.getPackageName();
        }
        return null;
    }

    public static boolean isDebug() {
        return debugMode;
    }

    public static void recordActiveTime() {
        SharedPreferences prefs = AppConfig.application.getSharedPreferences("shiwenData.db", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("lastATime", System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Wall-clock milliseconds; ShiwenActivity.onResume reads this value back to measure how long
     * the app was away.
     */
    public static void recordPauseTime() {
        SharedPreferences prefs = AppConfig.application.getSharedPreferences("shiwenData.db", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("lastPauseTime", System.currentTimeMillis());
        editor.apply();
    }

    public static Application getContext() {
        return application;
    }

    /**
     * Held weakly so the activity can still be collected; getCurrentActivity then returns null.
     */
    public static void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public static Activity getCurrentActivity() {
        if (currentActivity != null) {
            return currentActivity.get();
        } else {
            return null;
        }
    }

    public static void postTask(Runnable runnable) {
        // Before init the executor is null, and the runnable is dropped without running and
        // without an error.
        if (executor != null) {
            executor.execute(runnable);
        }
    }
}
