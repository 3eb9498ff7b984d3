/*
 * Application that prepares the process at startup: multidex, routing, crash reporting, page-usage
 * tracking and the extra URL parameters saved in book preferences. It also passes memory-pressure
 * signals on to Glide.
 */
package com.dalreria.reader;

import android.content.Context;

import androidx.multidex.MultiDex;

import app.cache.TrackerEngine;
import app.core.lib.android.base.BaseApplication;
import app.info.AppInfo;
import app.book.BookPrefs;
import app.book.ExtraParamEntryValue;
import app.reader.stats.PageUsageTracker;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.dalreria.android.advert.sdk.AdManager;
import com.dalreria.android.core.account.AccountManager;
import com.dalreria.android.core.config.AppConfig;
import com.dalreria.reader.router.KotlinRouteGroup;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Iterator;
import java.util.Map;

import com.bumptech.glide.Glide;

public final class RApp extends BaseApplication {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Secondary dex files must be installed here, before any class in them is loaded.
        MultiDex.install(base);
    }

    @Override
    public void initSdks() {
        AccountManager.INSTANCE.isLoggedIn();
        // ARouter's log and debug modes must be switched on before init to take effect.
        if (AppConfig.isDebug()) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);
        ARouter.getInstance().addRouteGroup(new KotlinRouteGroup());

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID",
                AppConfig.isDebug());

        // Startup stops with a NullPointerException if the ad manager singleton is absent.
        if (AdManager.INSTANCE == null) {
            throw new NullPointerException();
        }

        registerActivityLifecycleCallbacks(new PageUsageTracker());
        // Sessions, pages and packs of the tracker (app/cache), sent to the log server the setting names.
        TrackerEngine.start(this, getPackageName(), getString(R.string.stats__app_log_host));
        String extraUrlParams = BookPrefs.getExtraUrlParams();

        // Any exception thrown while parsing or registering is swallowed, and entries put before
        // it stay in valueProviders.
        try {
            // The saved string is read as a JSON object, and each entry is registered in
            // AppInfo.valueProviders under its key's string form, wrapped in ExtraParamEntryValue,
            // so {"ch":"7"} adds the key "ch".
            Map extraParams = JSON.parseObject(extraUrlParams, Map.class);

            Iterator iterator = extraParams.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                Object key = entry.getKey();
                ExtraParamEntryValue value = new ExtraParamEntryValue(entry);
                AppInfo.valueProviders.put(key != null ? key.toString() : null, value);
            }
        } catch (Exception e) {
            // Malformed extra params are ignored.
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Lets Glide clear its memory caches when the system runs low.
        Glide.get(this.getApplicationContext()).onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Glide trims its caches according to the same level the system passes in.
        Glide.get(this.getApplicationContext()).onTrimMemory(level);
    }

    @Override
    public String getChannel() {
        return null;
    }
}
