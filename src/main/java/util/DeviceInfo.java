/*
 * Reads device identifiers, build fields and screen measures, using AppUtils.context() and its
 * resources wherever a context is needed.
 */
package util;

import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.net.NetworkInterface;
import java.util.Collections;

// Facts about the device and the system it runs.
public class DeviceInfo {

    public static int cachedVersionCode;

    public static String getAndroidId() {
        return Settings.Secure.getString(AppUtils.context().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Looks only at the interface named wlan0 and formats its hardware address as upper-case hex
     * pairs joined by colons. Returns blank when that interface or its address is missing, or when
     * any lookup fails.
     */
    public static String getMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02X", b & 0xFF));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getSystemName() {
        return "Android";
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getProductType() {
        return Build.PRODUCT;
    }

    public static int getStatusBarHeight() {
        Resources resources = AppUtils.getResources();
        // Looks up the platform's own status_bar_height dimen; 0 when that resource is missing.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidth(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static boolean isSdkAtLeast(int sdkInt) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }

    public static boolean isStatusBarColorSupported() {
        // Status bar colour counts as supported from API 23 (M) upward.
        return isSdkAtLeast(Build.VERSION_CODES.M);
    }
}
