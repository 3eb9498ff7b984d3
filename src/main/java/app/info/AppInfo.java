/*
 * Gathers a snapshot of app, device, network, phone-number and location attributes into an
 * insertion-ordered string map and attaches it to URLs. collectAppInfo builds the map.
 * appendAppInfo either writes the map as a JSON object after the URL's '#', optionally followed by
 * an encoded config, or merges it with caller parameters into the query string through
 * appendQuery. appendNameValues feeds a NameValue list into the same appendQuery path. The static
 * valueProviders map is shared, mutable state: its providers are evaluated on every collectAppInfo
 * call and can override built-in keys.
 */
package app.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import app.device.id.DeviceIdStore;
import app.location.LocationResult;
import app.net2.NameValue;

import com.dalreria.android.core.config.AppConfig;
import com.dalreria.android.core.location.LocationUtils;
import com.dalreria.android.core.permission.exception.PermissionException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import util.AndroidUtils;
import util.DeviceInfo;
import util.EmulatorCheck;
import util.LogUtils;
import util.NetworkUtils;

import util.AppUtils;

public class AppInfo {

    /**
     * 向url追加设备信息：<p/>
     * 1.asQuery为false时，在#后面拼接成 _appinfo={}&_config={} 这样的数据
     * 2.asQuery为true时，把设备信息和额外参数作为query参数追加到url后面
     */
    public static void appendAppInfo(StringBuilder urlBuilder, String url, Map<String, String> extraParams, boolean asQuery, JSONObject config) {
        // In fragment mode the separator depends on the first '#': with none, '#' is added; with
        // one that is not the last character, '&' is added so the new pairs follow the existing
        // fragment; with '#' already last, nothing is added. For example, "a#x" becomes
        // "a#x&_appinfo=..." and "a#" becomes "a#_appinfo=...".
        if (!asQuery) {
            if (urlBuilder.indexOf("#") == -1) {
                urlBuilder.append("#");
            } else {
                if (urlBuilder.indexOf("#") != urlBuilder.length() - 1) {
                    urlBuilder.append("&");
                }
            }
            StringBuilder infoBuilder = new StringBuilder();
            HashMap<String, String> appInfo = collectAppInfo(url);
            // Each value is URL-encoded in place before serialization, so the JSON carries encoded
            // strings, and a null value becomes "". Replacing the value of an existing key is not
            // a structural change, so the iterator stays valid.
            Iterator<Map.Entry<String, String>> iterator = appInfo.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                String encodedValue = "";
                if (value != null) {
                    try {
                        encodedValue = URLEncoder.encode(value, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        LogUtils.debugWithThrowable("", e);
                        encodedValue = value;
                    }
                }
                appInfo.put(key, encodedValue);
            }
            // The JSON text itself is appended without further encoding, so its braces and quotes
            // go into the fragment as they are.
            JSONObject infoJson = new JSONObject(appInfo);
            infoBuilder.append("_appinfo=");
            infoBuilder.append(infoJson.toString());
            // The config is used only in fragment mode, and unlike _appinfo its whole JSON text is
            // URL-encoded; if UTF-8 is reported unsupported, the raw text is used instead.
            if (config != null) {
                infoBuilder.append("&_config=");
                String configText = config.toString();
                String encodedConfig = "";
                if (configText != null) {
                    try {
                        encodedConfig = URLEncoder.encode(configText, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        LogUtils.debugWithThrowable("", e);
                        encodedConfig = configText;
                    }
                }
                infoBuilder.append(encodedConfig);
            }
            urlBuilder.append(infoBuilder.toString());
        } else {
            // In query mode a null or empty builder is left untouched and nothing is appended.
            if ((urlBuilder == null) || (urlBuilder.length() == 0)) {
                return;
            }
            String sourceUrl = urlBuilder.toString();
            Map<String, String> params = collectAppInfo(url);
            // Caller parameters replace collected keys of the same name, and appendQuery then lets
            // parameters already in the URL replace both. The reserved-name check only logs; those
            // parameters are still appended.
            if (AppUtils.isNotEmpty(extraParams)) {
                for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
            if ((params.containsKey("_config")) || (params.containsKey("_appinfo"))) {
                LogUtils.error("tag", "参数里面不允许带有_config或者_appinfo");
            }
            String resultUrl = appendQuery(sourceUrl, params);
            // The builder's contents are replaced in place, so the caller reads the result through
            // the same object it passed in.
            urlBuilder.delete(0, urlBuilder.length()).append(resultUrl);
        }
    }


    /**
     * 在原url后面追加参数
     *
     * @param url
     * @param params
     * @return 附加参数之后的的新的url
     */
    public static String appendQuery(String url, Map<String, String> params) {

        // An empty URL or an empty parameter map returns the input unchanged, so no parsing
        // happens.
        if (AppUtils.isEmptyText(url)) {
            return url;
        }

        if (AppUtils.isEmpty(params)) {
            return url;
        }

        Uri uri = Uri.parse(url);

        // 获取URL已存在的参数
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        // Existing query parameters are written into the caller's map, so the map is mutated and
        // the URL's own values win over same-named entries. getQueryParameter returns only the
        // first value, so a repeated key in the URL collapses to one value.
        if (AppUtils.isNotEmpty(queryParameterNames)) {
            for (String key : queryParameterNames) {
                String value = uri.getQueryParameter(key);
                params.put(key, value);
            }
        }


        // The URL is rebuilt from scheme, authority, path and fragment, so the original query is
        // dropped and fully replaced by the map, in the map's iteration order. The path is taken
        // decoded and re-encoded by path().
        Uri.Builder builder = new Uri.Builder().scheme(uri.getScheme())
                .encodedAuthority(uri.getEncodedAuthority())
                .path(uri.getPath())
                .encodedFragment(uri.getEncodedFragment());
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // builder会自动转义传递进来的value
            // 所以传递进来的key value不要自己做转义
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.toString();
    }

    /**
     * 往url后面添加一组参数值
     *
     * @param url
     * @param nameValues
     */
    public static String appendNameValues(String url, List<NameValue> nameValues) {
        if (AppUtils.isEmptyText(url)) {
            return url;
        }

        if (AppUtils.isEmpty(nameValues)) {
            return url;
        }

        // A LinkedHashMap keeps list order; a repeated name keeps its first position but takes the
        // later value.
        Map<String, String> params = new LinkedHashMap<>();
        for (NameValue nameValue : nameValues) {
            params.put(nameValue.name, nameValue.value);
        }


        return appendQuery(url, params);
    }


    public static HashMap<String, String> collectAppInfo(String url) {
        // A LinkedHashMap is used so that keys come out in the order they are put here, which the
        // query-mode output follows.
        HashMap<String, String> appInfo = new LinkedHashMap<>();
        String vendor = AppUtils.getChannel();
        String renyuan = AppUtils.getRenyuan();
        String version = AppUtils.getVersionName();
        String imei = null;
        // On an emulator a fixed placeholder is used. Otherwise any exception from getDeviceId
        // (for example a missing permission) is swallowed, and a null or empty result falls back
        // to another fixed value.
        if (EmulatorCheck.isEmulator()) {
            imei = "77777777777777777777777777777777";
        } else {
            try {
                TelephonyManager tm = (TelephonyManager) AppConfig.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                imei = tm.getDeviceId();
            } catch (Exception e) {
            }
            if (AppUtils.isEmptyText(imei)) {
                imei = "123";
            }
        }

        String system = DeviceInfo.getSystemName();
        String device = DeviceInfo.getDeviceModel();
        String operator = "";
        // A PermissionException from the operator lookup is logged, and the operator stays "".
        try {
            operator = AppUtils.getOperatorCode();
        } catch (PermissionException e) {
            LogUtils.error(PermissionException.class.getSimpleName(), e.getMessage());
        }

        String product = AppUtils.getString(AppUtils.getStringId("product"));
        String productCategory = AppUtils.getString(AppUtils.getStringId("product_category"));
        String productType = DeviceInfo.getProductType();
        // A null or empty product type is normalised to "" so the key always carries a string.
        if (AppUtils.isEmptyText(productType)) {
            productType = "";
        }
        DisplayMetrics displayMetrics = AndroidUtils.getDisplayMetrics();
        appInfo.put("_platform", "android");
        appInfo.put("", "");
        appInfo.put("_appName", product);
        appInfo.put("_product", productType);
        appInfo.put("_vendor", vendor);

        appInfo.put("_renyuan", renyuan);
        appInfo.put("_version", version);
        appInfo.put("_system", system);
        appInfo.put("_manufacturer", Build.MANUFACTURER);
        appInfo.put("_systemVersion", Build.VERSION.RELEASE);
        appInfo.put("_device", device);
        appInfo.put("_imei", imei);

        appInfo.put("_productCategory", productCategory);
        appInfo.put("_operator", operator);
        appInfo.put("_androidId", DeviceIdStore.getAndroidId());
        appInfo.put("_deviceId", DeviceIdStore.getAndroidId());
        appInfo.put("_mac", DeviceIdStore.getMacAddress());
        appInfo.put("_appUser", DeviceIdStore.getDeviceId());
        appInfo.put("_pkgName", AppConfig.getPackageName());

        // density is the logical scale factor (a value such as 3.0), not a dots-per-inch count
        // such as 480.
        appInfo.put("_screenDpi", String.valueOf(displayMetrics.density));
        appInfo.put("_screenWidth", String.valueOf(displayMetrics.widthPixels));
        appInfo.put("_screenHeight", String.valueOf(displayMetrics.heightPixels));

        // Wi-Fi gives "wifi". No connection, no active network info, or a type that is neither
        // Wi-Fi nor mobile gives "unknown". On mobile the subtype switch sets the label, and an
        // unlisted subtype keeps the initial "".
        String network = "";
        if (NetworkUtils.isConnected()) {
            NetworkInfo info = NetworkUtils.getActiveNetworkInfo();
            if (info != null) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    network = "wifi";
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    switch (info.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            network = "";
                            break;
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            network = "";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            network = "";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            network = "";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            network = "";
                            break;
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                            network = "";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            network = "";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            network = "";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            network = "";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            network = "";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            network = "";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            network = "";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            network = "";
                            break;
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            network = "";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            network = "";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                            network = "";
                            break;
                        default:
                            break;
                    }
                } else {
                    network = "unknown";
                }
            } else {
                network = "unknown";
            }
        } else {
            network = "unknown";
        }
        appInfo.put("_network", network);
        // The launch value is an int read from a private preferences file and defaults to 0 when
        // absent.
        appInfo.put("_launch", String.valueOf(AppConfig.getContext().getSharedPreferences("shiwenData.db", Context.MODE_PRIVATE).getInt("", 0)));
        appInfo.put("_firstTime", AppConfig.getFirstTime());
        appInfo.put("_apiLevel", String.valueOf(Build.VERSION.SDK_INT));
        /** 用户的手机号 */
        String phoneNumber = AppUtils.getCorePrefs().getString("encrypt_phone_num", "");
        // 先判断加密后的电话号码是否为空，不为空说明上次已获取并存储过
        if (AppUtils.isEmptyText(phoneNumber)) {
            // The telephony lookup runs only when no processed number is stored yet; a
            // SecurityException from getLine1Number yields "".
            TelephonyManager telephonyManager = (TelephonyManager) AppConfig.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            try {
                phoneNumber = telephonyManager.getLine1Number();
            } catch (SecurityException e) {
                LogUtils.debug(SecurityException.class.getSimpleName(), e.getMessage());
                phoneNumber = "";
            }
            // Numbers shorter than 11 characters are discarded; for example, "1380013" (7
            // characters) becomes "" and is neither processed nor stored.
            if (AppUtils.isEmptyText(phoneNumber) || phoneNumber.length() < 11) {
                phoneNumber = "";
            }
            if (!AppUtils.isEmptyText(phoneNumber)) {
                try {
                    String SMILE_KEY = "vendor.example";
                    // 电话号码加密
                    byte[] ba = phoneNumber.getBytes(StandardCharsets.UTF_8);
                    byte[] bs = SMILE_KEY.getBytes(StandardCharsets.UTF_8);
                    byte[] bf = new byte[ba.length];

                    // Each UTF-8 byte of the number is XORed with the key byte at index i modulo
                    // the key length, so the key repeats if the number is longer than the key.
                    for (int i = 0; i < ba.length; i++) {
                        bf[i] = (byte) (ba[i] ^ bs[i % bs.length]);
                    }
                    StringBuilder sb = new StringBuilder();
                    // Each resulting byte is passed through String.format, and the pieces are
                    // joined into the stored string.
                    for (byte b : bf) {
                        sb.append(String.format("", b));
                    }
                    phoneNumber = sb.toString();
                } catch (Exception e) {
                    LogUtils.debugWithThrowable("", e);
                    phoneNumber = "";
                }
            }
            // 对手机号加过密的都进行存储，到时候直接获取
            if (!AppUtils.isEmptyText(phoneNumber)) {
                // Only a non-empty result is stored, so later calls reuse it and skip telephony;
                // apply() writes asynchronously. A device with no usable number queries
                // TelephonyManager on every call.
                SharedPreferences.Editor editor = AppUtils.getCorePrefs().edit();
                editor.putString("encrypt_phone_num", phoneNumber);
                editor.apply(); //异步
            }
        }

        appInfo.put("", phoneNumber);

        // add gps info
        LocationResult locationResult = LocationUtils.getLocation();
        // Location keys are added only when a result exists. A cityCode that is null or the
        // literal text "null" in any case becomes "", and the same value fills both _cityCode and
        // _gpsCity.
        if (locationResult != null) {
            appInfo.put("_gpsType", "");
            appInfo.put("_cityName", locationResult.cityName);
            String cityCode = locationResult.cityCode;
            if ((cityCode == null) || (("null").equalsIgnoreCase(cityCode))) {
                cityCode = "";
            }
            appInfo.put("_cityCode", cityCode);
            appInfo.put("_gpsCity", cityCode);
            appInfo.put("_longitude", String.valueOf(locationResult.longitude));
            appInfo.put("_latitude", String.valueOf(locationResult.latitude));
        }
        String ipCityName = LocationUtils.ipCityName;
        // _ipCity is added only when the IP-derived city name is non-empty.
        if (AppUtils.isNotEmptyText(ipCityName)) {
            appInfo.put("_ipCity", ipCityName);
        }

        // Providers run last, so they override built-in keys. A provider that returns null is
        // skipped, leaving any earlier value in place.
        Iterator<Map.Entry<String, ValueProvider>> iterator = valueProviders.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ValueProvider> entry = iterator.next();
            String value = entry.getValue().getValue();
            if (value != null) {
                appInfo.put(entry.getKey(), value);
            }
        }

        return appInfo;
    }

    /**
     * A callback that computes one value each time collectAppInfo runs.
     */
    public interface ValueProvider {
        String getValue();
    }

    /**
     * A static shared registry, evaluated in registration order by every collectAppInfo call; the
     * map has no synchronization.
     */
    public static Map<String, ValueProvider> valueProviders = new LinkedHashMap<>();
}
