package app.location;

import com.dalreria.android.core.location.LocationUtils;

import util.LogUtils;
import com.dalreria.android.core.stat.oort.bridge.OortBridgeUtils;

public final class BaiduLocationTask implements Runnable {
    @Override
    public void run() {
        long start = System.currentTimeMillis();
        LocationResult location = LocationUtils.locate(60000L);
        LogUtils.info("tag", "百度定位耗时:" + (System.currentTimeMillis() - start) + "ms,结果：" + location);
        if (location != null && "null".equalsIgnoreCase(location.cityCode)) {
            OortBridgeUtils.onEvent("core", "百度定位转CityCode为'null'", null, 0L);
        }
    }
}
