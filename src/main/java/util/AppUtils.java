/*
 * Static helpers that other utilities build on. context() supplies the app context for
 * preferences, resources, permissions and package info. It prefers AppConfig's context and falls
 * back to the Application reported by ActivityThread, caching that in a static field on first use.
 * Other helpers cover empty checks, view inflation, unit conversion, URL signing, and starting
 * activities without crashing when no handler exists.
 */
package util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalreria.android.core.config.AppConfig;
import com.dalreria.android.core.permission.exception.PermissionException;
import com.dalreria.android.core.permission.listener.PermissionResultListener;
import com.dalreria.android.core.permission.model.PermissionModel;
import com.dalreria.android.core.permission.model.PermissionsResult;

import com.google.android.material.snackbar.Snackbar;

import java.io.Closeable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

// Static helpers shared by the app; the context is the running Application.
public class AppUtils {

    /**
     * Filled lazily by ensureInit. It stays null if ActivityThread has no application yet, and the
     * lookup is retried on the next call.
     */
    private static Application application;

    public static void ensureInit() {
        if (application == null) {
            application = ActivityThread.currentApplication();
        }
    }

    /**
     * AppConfig's context wins whenever it is set, so the cached application is only used before
     * AppConfig has one.
     */
    static Context context() {
        if (AppConfig.getContext() != null) {
            return AppConfig.getContext();
        }
        ensureInit();
        return application;
    }

    public static boolean isEmptyText(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmptyText(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    /**
     * Passing the parent gives the root the parent's layout params, while false leaves attaching
     * to the caller, as a RecyclerView adapter needs.
     */
    public static View inflateView(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    /**
     * With no parent, the root's layout_ attributes have no params to go into, and the view comes
     * back unattached.
     */
    public static View inflateView(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     * Each name maps to its own private preferences file, and the same name always gives the same
     * store.
     */
    public static SharedPreferences getPrefs(String name) {
        return context().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getCorePrefs() {
        return getPrefs("shiwenData.db");
    }

    public static String getPref(String name, String key, String defValue) {
        return getPrefs(name).getString(key, defValue);
    }

    public static void putPref(String name, String key, String value) {
        // apply writes to disk in the background, so a read right after sees the new value in
        // memory.
        getPrefs(name).edit().putString(key, value).apply();
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3dp at density
     * 2.625 is 7.875 and becomes 8 rather than 7.
     */
    public static int dpToPx(float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Null is skipped, and any exception from close is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(context(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the permissions; the listener gets each one's grant and whether the system would ask again. */
    @SuppressWarnings("unchecked")
    public static void requestPermissions(ComponentActivity activity, PermissionResultListener listener, String... permissions) {
        // A one-element array lets the callback reach its own launcher, which exists only after
        // register returns.
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        // The nanoTime suffix gives each call its own registry key. Registering without a
        // lifecycle owner means nothing unregisters the entry automatically, so the callback does
        // it first.
        launcher[0] = activity.getActivityResultRegistry().register("permissions#" + System.nanoTime(),
                new ActivityResultContracts.RequestMultiplePermissions(), granted -> {
                    launcher[0].unregister();
                    List<PermissionModel> list = new ArrayList<>();
                    for (String permission : permissions) {
                        // A permission missing from the result map counts as denied. The rationale
                        // flag is read after the prompt has closed.
                        list.add(new PermissionModel(permission, Boolean.TRUE.equals(granted.get(permission)),
                                ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)));
                    }
                    listener.onPermissionsResult(new PermissionsResult(list));
                });
        launcher[0].launch(permissions);
    }

    public static Resources getResources() {
        return context().getResources();
    }

    /**
     * A missing resource gives an empty string instead of an exception.
     */
    public static String getString(int resId) {
        try {
            return getResources().getString(resId);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    /**
     * Looks the name up among the string resources of the app's own package; 0 means no such
     * string exists.
     */
    public static int getStringId(String name) {
        return getResources().getIdentifier(name, "string", context().getPackageName());
    }

    public static Uri.Builder parseUriBuilder(String url) {
        return Uri.parse(url).buildUpon();
    }

    public static String getChannel() {
        return AppConfig.appInterface.getChannel();
    }

    /** The staff code the build carries in the manifest's meta-data "renyuan"; blank when there is none. */
    public static String getRenyuan() {
        String renyuan = getMetaData(context(), "renyuan");
        return renyuan == null ? "" : renyuan;
    }

    /** The SIM operator code (MCC+MNC); reading the phone state needs READ_PHONE_STATE. */
    public static String getOperatorCode() throws PermissionException {
        // Checked up front so the caller gets a PermissionException instead of the platform's
        // SecurityException.
        if (!hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            throw new PermissionException(Manifest.permission.READ_PHONE_STATE);
        }
        TelephonyManager telephony = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        // Blank when the telephony service is unavailable.
        return telephony == null ? "" : telephony.getSimOperator();
    }

    /**
     * Any meta-data value type is turned into a string with String.valueOf, so an integer 5
     * becomes "5". The result is null when the key, the bundle or the package is missing.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static Snackbar makeErrorSnackbar(View view, int messageResId) {
        return Snackbar.make(view, messageResId, Snackbar.LENGTH_LONG);
    }

    /**
     * Keeps the first pos items of src and appends all of data after them; items of src from pos
     * onward are not carried over. pos is clamped to 0..size: with src [a,b,c] and data [x], pos 2
     * gives [a,b,x] and pos 9 gives [a,b,c,x]. Null lists count as empty, and a new list is always
     * returned.
     */
    public static <T> List<T> insertAll(List<T> src, List<T> data, int pos) {
        List<T> result = new ArrayList<>();
        if (src != null) {
            result.addAll(src.subList(0, Math.max(0, Math.min(pos, src.size()))));
        }
        if (data != null) {
            result.addAll(data);
        }
        return result;
    }

    public static String getVersionName() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Outside an Activity, startActivity needs a new task, so the flag is added. A missing or
     * unreachable target is ignored, and the call then does nothing.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException ignored) {
        }
    }

    /**
     * Appends an MD5 hex digest of url followed by key as a sign parameter, joined with & when the
     * url already has a query and with ? otherwise. Each byte becomes two lowercase hex digits,
     * giving 32 characters. On any failure the url is returned unchanged.
     */
    public static String signUrl(String url, String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((url + key).getBytes(StandardCharsets.UTF_8));
            StringBuilder sign = new StringBuilder();
            for (byte b : digest) {
                sign.append(String.format("%02x", b & 0xFF));
            }
            return url + (url.contains("?") ? "&" : "?") + "sign=" + sign;
        } catch (Exception e) {
            return url;
        }
    }

    public static void openVendorSettings(Context context) {
        // Opens the system app-details screen of this package.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        startActivitySafely(context, intent);
    }

    /**
     * Unwraps ContextWrapper layers until an Activity appears. Returns null when the chain ends
     * without one, as with the Application context.
     */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
