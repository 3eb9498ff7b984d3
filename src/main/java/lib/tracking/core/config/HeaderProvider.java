/*
 * Builds a JSON header describing the app and device, lazily and once, from the package info,
 * build constants and the configured app id. It caches that header together with the version name
 * and code. Every public accessor is synchronized and goes through build(), so the first caller
 * triggers the package lookup. If the lookup fails the header stays null and the next call
 * retries. getFullHeader copies the cached header and adds locale and time zone, leaving the cache
 * unchanged.
 */
package lib.tracking.core.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.TimeZone;

import lib.tracking.core.util.LogUtils;

/** The app and device header every pack carries; status 0 until it is built. */
public class HeaderProvider {
    private final Context context;
    private final TrackerConfig config;
    private JSONObject header;
    private String appVersion;
    private int versionCode;

    public HeaderProvider(Context context, TrackerConfig config) {
        // Only the application context is kept, whatever context the caller passes.
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public synchronized int getStatus() {
        return build() != null ? 1 : 0;
    }

    public synchronized JSONObject getHeader() {
        return build();
    }

    /** The header with the locale and time zone added. */
    public synchronized JSONObject getFullHeader() {
        JSONObject base = build();
        if (base == null) {
            return null;
        }
        try {
            // The header is copied through its text so the added fields never reach the cached
            // header.
            JSONObject full = new JSONObject(base.toString());
            full.put("language", Locale.getDefault().getLanguage());
            full.put("region", Locale.getDefault().getCountry());
            // The raw offset is given in whole hours and ignores daylight saving; UTC+5:30 gives 5
            // because integer division truncates.
            full.put("timezone", TimeZone.getDefault().getRawOffset() / 3600000);
            return full;
        } catch (JSONException e) {
            LogUtils.logError(e);
            return null;
        }
    }

    public synchronized String getAppVersion() {
        build();
        return appVersion;
    }

    public synchronized int getVersionCode() {
        build();
        return versionCode;
    }

    private JSONObject build() {
        if (header == null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appVersion = info.versionName;
                versionCode = info.versionCode;
                JSONObject h = new JSONObject();
                h.put("aid", config.appId);
                h.put("package", context.getPackageName());
                h.put("app_version", appVersion);
                h.put("version_code", versionCode);
                h.put("os", "Android");
                h.put("os_version", Build.VERSION.RELEASE);
                h.put("device_model", Build.MODEL);
                h.put("device_brand", Build.BRAND);
                header = h;
            } catch (Exception e) {
                LogUtils.logError(e);
            }
        }
        return header;
    }
}
