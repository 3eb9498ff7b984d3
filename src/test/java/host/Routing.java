/*
 * Meant to be called in each test before navigating. Each call replaces ARouter's static context
 * by reflection and registers one more tracker on the current Application.
 */
package host;

import app.core.base.framework.page.ActivityTracker;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * A device runs one Application per process; Robolectric makes one per test while ARouter's init runs once
 * per JVM and keeps the first: point ARouter at this test's Application so navigation() starts from it, and
 * let AppConfig's activity tracker (registered by that same one-time init) follow this Application's activities.
 */
public final class Routing {
    public static void onThisApp() throws Exception {
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        // `mContext` is static, so `set` takes a null receiver.
        context.set(null, RuntimeEnvironment.getApplication());
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityTracker());
    }
}
