/*
 * Does a blocking GET on PATH through ApiClient and reads cityCode from the answer's data object.
 * A missing data object or any exception is logged where needed and ends in null, so callers must
 * handle a null city code.
 */
package app.geo;

import com.alibaba.fastjson.JSONObject;
import com.dalreria.android.core.api.ApiClient;

import java.util.concurrent.Callable;

import util.LogUtils;

/** Asks the app's server for the city code of the device's IP address; null when it can't tell. */
public class IpLocator implements Callable<String> {
    public static final String PATH = "/api/open/location/ip-city";

    @Override
    public String call() {
        try {
            JSONObject data = new ApiClient().httpGet(PATH).getData();
            return data == null ? null : data.getString("cityCode");
        } catch (Exception e) {
            LogUtils.debugWithThrowable("IpLocator", e);
            return null;
        }
    }
}
