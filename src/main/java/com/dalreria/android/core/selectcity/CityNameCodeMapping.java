/*
 * Keeps process-wide static caches of city data: maps from code to name and from name to code,
 * built from AreaRepository's city list, and a list of CityInfo read from the asset data/city.txt.
 * ensureLoaded runs loadCities right away on the main thread, or posts it there from any other
 * thread, so on a background caller the data may not be ready yet when it returns. loaded becomes
 * true only after both sources finish. Any exception is swallowed and leaves loaded false, so a
 * later ensureLoaded call tries again.
 */
package com.dalreria.android.core.selectcity;

import com.dalreria.android.ui.mvp.BaseModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.selectcity.db.AreaRepository;
import app.selectcity.model.CityListEntry;
import util.AndroidUtils;
import util.ToastUtils;

import util.AppUtils;

/**
 * 城市名称和代码映射
 */
public class CityNameCodeMapping {

    public static final Map<String, String> nameByCode = new LinkedHashMap<>();//key: code, value: name
    /**
     * The reverse of nameByCode. The key is the name and the value is the code.
     */
    public static final Map<String, String> codeByName = new LinkedHashMap<>();
    public static final List<CityInfo> cities = new ArrayList<>();//城市数据
    /**
     * volatile, so threads that read it without the lock still see it become true once loading
     * ends.
     */
    public static volatile boolean loaded = false;

    //加载数据方法
    public static synchronized void ensureLoaded() {
        if (loaded) {
            return;
        }
        Runnable load = CityNameCodeMapping::loadCities;
        // On the main thread the data is loaded before this returns. Otherwise it only queues the
        // work.
        if (ToastUtils.isMainThread()) { //当前是主线程
            load.run();//加载
        } else {
            ToastUtils.mainHandler.post(load);//排队到主线程
        }
    }

    //创建名称-编号的映射关系
    public static void buildMaps() {
        List<CityListEntry> all = AreaRepository.loadCityList(false);
        // Entries with no area are skipped. All other entries are filtered in the step below.
        for (CityListEntry entry : all) {
            Area area = entry.area;
            if (area==null) {
                continue;
            }
            String code = area.code;
            String name = area.name;

            // Only entries where neither code nor name is empty are mapped. A repeated code or
            // name keeps the last value seen.
            if (AppUtils.isNotEmptyText(code) && AppUtils.isNotEmptyText(name)) {
                nameByCode.put(code, name);
                codeByName.put(name, code);
            }
        }
    }

    public static synchronized void loadCities() {
        try {
            buildMaps(); // name-code mappings
            //加载本地城市数据city.txt
            List<String> list = AndroidUtils.readLines(null, "data/city.txt");
            for (String line : list) {
                // Blank lines and lines starting with # are treated as skipped comments.
                if (AppUtils.isEmptyText(line) || line.startsWith("#")) {
                    continue;
                }

                // For "110000:X:39.9:116.4" the result is name "X", code "110000", lat "39.9" and
                // lng "116.4". A line with fewer than four fields throws and aborts the load
                // through the catch below. Extra fields are ignored.
                String[] fields = line.split(":");
                cities.add(new CityInfo(fields[1], fields[0], fields[2], fields[3]));
            }
            loaded = true;
        } catch (Exception e) {
        }
    }

    /**
     * A plain holder for one city.txt row. Latitude and longitude stay strings as they were read.
     */
    public static class CityInfo implements BaseModel {
        public String name;
        public String code;
        public String latitude;
        public String longitude;

        public CityInfo() {}
        public CityInfo(String name, String code, String lat, String lng) {
            this.name = name;
            this.code = code;
            this.latitude = lat;
            this.longitude = lng;
        }

        public String getCode() {
            return code;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getName() {
            return name;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
