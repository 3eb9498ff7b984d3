/*
 * Finds where the device is and keeps the result in static fields that the rest of the app reads.
 * locate blocks its caller and takes the newest cached fix from any enabled provider; it waits for
 * a fresh single update only when there is none. toResult turns the fix into a LocationResult,
 * with place names from the Geocoder and a city code from CityNameCodeMapping. setCityCode records
 * a code found some other way, either as the IP city or on the current location. isLocating and
 * the elapsed-time log surround each locate call.
 */
package com.dalreria.android.core.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.dalreria.android.core.config.AppConfig;
import com.dalreria.android.core.selectcity.Area;
import com.dalreria.android.core.selectcity.CityNameCodeMapping;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.location.LocationResult;
import app.selectcity.db.AreaRepository;
import util.LogUtils;

/**
 * The device location: the last fix, a blocking locate through the system LocationManager (city
 * named by the Geocoder, coded from the area database), and the city code found by IP.
 */
public class LocationUtils {
    public static final String TAG = "LocationUtils";

    /** true while locate runs. */
    public static volatile boolean isLocating;
    /**
     * The last successful result. locate overwrites it only on success, and setCityCode changes
     * its cityCode in place.
     */
    public static volatile LocationResult location;
    /**
     * Set only by setCityCode with fromIp true, and ipCityName is looked up at the same moment.
     */
    public static volatile String ipCityCode;
    public static volatile String ipCityName;

    public static LocationResult getLocation() {
        return location;
    }

    public static void setLocation(LocationResult result) {
        location = result;
    }

    /**
     * Blocks up to timeoutMs for a fix; without the location permission or a fix it returns null
     * and keeps the last location.
     */
    public static LocationResult locate(long timeoutMs) {
        // Without an app context there is no location service to ask, so this returns before
        // isLocating is set.
        Context context = AppConfig.getContext();
        if (context == null) {
            return null;
        }
        long start = System.currentTimeMillis();
        // Cleared in finally, so every return below, the early ones included, resets it.
        isLocating = true;
        try {
            // Either fine or coarse permission is enough. With neither, the call returns null at
            // once.
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                return null;
            }
            Location fix = null;
            // true limits the list to enabled providers. An empty list means no cached fix and no
            // wait, so the result is null.
            List<String> providers = manager.getProviders(true);
            for (String provider : providers) {
                Location last = manager.getLastKnownLocation(provider);
                // The newest cached fix wins by its timestamp, whatever its accuracy. A fix taken
                // two minutes later beats a more accurate older one.
                if (last != null && (fix == null || last.getTime() > fix.getTime())) {
                    fix = last;
                }
            }
            // A fresh fix is requested only when no provider has a cached one, and only from the
            // first enabled provider.
            if (fix == null && !providers.isEmpty()) {
                fix = waitForFix(manager, providers.get(0), timeoutMs);
            }
            if (fix == null) {
                return null;
            }
            LocationResult result = toResult(context, fix);
            // Stored only on success; every null return leaves the earlier location in place.
            location = result;
            return result;
        } catch (Exception e) {
            // Any failure, an interrupted wait included, is logged and reported as null.
            LogUtils.debugWithThrowable(TAG, e);
            return null;
        } finally {
            isLocating = false;
            // Logs how long locate took, even when it returned early or failed.
            logElapsed("定位", start);
        }
    }

    public static Location waitForFix(LocationManager manager, String provider, long timeoutMs) throws InterruptedException {
        // The listener fills this one-slot array, because a local variable cannot be reassigned
        // from inside the anonymous class.
        final Location[] holder = new Location[1];
        final CountDownLatch latch = new CountDownLatch(1);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location loc) {
                holder[0] = loc;
                latch.countDown();
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // Callbacks arrive on the main looper. If locate runs on the main thread, the latch blocks
        // the very thread that must deliver the fix, so the wait lasts the full timeoutMs and ends
        // with null.
        manager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
        // Returns once a fix arrives or when timeoutMs runs out. Its boolean result is not needed,
        // because holder stays null on a timeout.
        latch.await(timeoutMs, TimeUnit.MILLISECONDS);
        // The listener is removed on both outcomes, so no update is delivered to it afterwards.
        manager.removeUpdates(listener);
        return holder[0];
    }

    public static LocationResult toResult(Context context, Location fix) {
        LocationResult result = new LocationResult();
        result.latitude = fix.getLatitude();
        result.longitude = fix.getLongitude();
        result.accuracy = fix.getAccuracy();
        // Without a Geocoder backend only the coordinates and accuracy are filled. cityName stays
        // null, so no city code is looked up.
        if (Geocoder.isPresent()) {
            try {
                // Locale.CHINA fixes the language of the returned names, and the city name is used
                // as-is as the key into codeByName. The call can block on the network, which is
                // another reason locate stays off the main thread.
                List<Address> addresses = new Geocoder(context, Locale.CHINA)
                        .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    result.province = address.getAdminArea();
                    // a municipality has no locality: the city is the province-level area
                    result.cityName = address.getLocality() != null ? address.getLocality() : address.getAdminArea();
                    result.district = address.getSubLocality();
                    result.street = address.getThoroughfare();
                    // getMaxAddressLineIndex is -1 when the address has no lines, and address
                    // stays null then.
                    result.address = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
                }
            } catch (Exception e) {
                // A Geocoder failure keeps the coordinates and leaves the place fields null.
                LogUtils.debugWithThrowable(TAG, e);
            }
        }
        if (result.cityName != null) {
            // The name-to-code table is loaded on first use, on whichever thread is calling
            // toResult.
            if (!CityNameCodeMapping.loaded) {
                CityNameCodeMapping.loadCities();
            }
            // The name must match exactly. A name missing from the table leaves cityCode null.
            result.cityCode = CityNameCodeMapping.codeByName.get(result.cityName);
        }
        return result;
    }

    /** Records a city code found by IP (fromIp) or for the current location. */
    public static void setCityCode(String cityCode, boolean fromIp) {
        // An IP-based city is kept apart from the located one and never overwrites
        // location.cityCode.
        if (fromIp) {
            ipCityCode = cityCode;
            Area area = AreaRepository.findAreaByCode(cityCode);
            // An unknown code leaves ipCityName null, while ipCityCode still keeps the code.
            ipCityName = area != null ? area.name : null;
        } else if (location != null) {
            location.cityCode = cityCode;
        }
    }

    public static void logElapsed(String what, long startMillis) {
        // Logs the milliseconds since startMillis under the given label.
        LogUtils.debug(TAG, what + "耗时:" + (System.currentTimeMillis() - startMillis) + "ms");
    }
}
