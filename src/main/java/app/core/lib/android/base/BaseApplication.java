/*
 * Sets up process-wide state in onCreate in a fixed order. OortManager learns whether this is the
 * main process, AppConfig is initialised, and the crash handler is installed around the previous
 * default handler. Only after that does the subclass's initSdks run.
 */
package app.core.lib.android.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.dalreria.android.core.config.AppConfig;

import java.util.List;

import app.core.base.framework.page.ShiwenApplication;
import app.crash.CrashHandler;
import app.crash.NetworkMonitor;
import app.stat.oort.OortManager;

/**
 * Base application: marks the main process, sets up AppConfig and the crash handler, then initSdks().
 */
public abstract class BaseApplication extends Application implements ShiwenApplication {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        OortManager.isMainProcess = isMainProcess();
        AppConfig.init(this);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, new NetworkMonitor(this),
                Thread.getDefaultUncaughtExceptionHandler()));
        initSdks();
    }

    public abstract void initSdks();

    private boolean isMainProcess() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager != null ? manager.getRunningAppProcesses() : null;
        if (processes != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    // Only the process named exactly after the package is the main one; a process
                    // such as package:remote gives false.
                    return getPackageName().equals(process.processName);
                }
            }
        }
        // A missing activity manager, a missing process list, or this pid not appearing in it all
        // count as the main process.
        return true;
    }
}
