package app.location;

import com.dalreria.android.core.config.AppConfig;
import com.dalreria.android.core.location.LocationUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import app.geo.IpLocator;
import util.LogUtils;
import util.AppUtils;
import com.dalreria.android.core.stat.oort.bridge.OortBridgeUtils;

public final class IpLocationTask implements Callable {
    @Override
    public Object call() throws InterruptedException, ExecutionException {
        long start = System.currentTimeMillis();
        IpLocator ipLocator = new IpLocator();
        ExecutorService executor = AppConfig.executor;
        Future future = null;
        if (executor != null) {
            future = executor.submit(ipLocator);
        }
        String cityCode = null;
        if (future != null) {
            cityCode = (String) future.get();
        }
        LocationUtils.logElapsed("IP定位", start);
        LogUtils.debug("tag", "IP定位耗时:" + (System.currentTimeMillis() - start) + "ms,结果：" + cityCode);
        boolean result = false;
        if(AppUtils.isNotEmptyText(cityCode)) {
            LocationUtils.setCityCode(cityCode, true);
            if("null".equalsIgnoreCase(cityCode)){
                OortBridgeUtils.onEvent("core", "获取IP转CityCode为'null'", null, 0L);
            }
            OortBridgeUtils.onEvent("core", "获取IP转CityCode成功", null, 0L);
            result = true;
        } else {
            OortBridgeUtils.onEvent("core", "获取IP转CityCode为空", null, 0L);
        }
        return result;
    }
}
