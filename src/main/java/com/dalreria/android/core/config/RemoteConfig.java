/*
 * Keeps the server's string settings in memory behind a lazily created singleton. reload() hands
 * fetch() to ThreadPool, and fetch() replaces the map contents from /api/open/config. getString
 * may be called from any thread in the meantime. Nothing is stored on disk, so every key reads as
 * empty until the first fetch completes.
 */
package com.dalreria.android.core.config;

import com.dalreria.android.core.api.ApiClient;

import android.util.Log;

import com.dalreria.android.ui.fetcher.ThreadPool;


import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;


/**
 * Settings the server hands out by key; reload() fetches them again in the background.
 */
public class RemoteConfig {

    /**
     * volatile lets the double-checked creation publish a fully built instance to other threads.
     */
    private static volatile RemoteConfig instance;

    /**
     * A concurrent map, because fetch writes it on a pool thread while getString reads it on
     * others.
     */
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public static RemoteConfig getInstance() {
        if (instance == null) {
            synchronized (RemoteConfig.class) {
                if (instance == null) {
                    instance = new RemoteConfig();
                }
            }
        }
        return instance;
    }

    /**
     * The value last fetched for key, or "" when the server sent none (callers then use their default).
     */
    public String getString(String key) {
        String value = values.get(key);
        return value != null ? value : "";
    }

    public void reload() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                fetch();
            }
        });
    }

    private void fetch() {
        try {
            // Runs on the ThreadPool thread. A failed request or unexpected JSON ends in the catch
            // below before the map is touched, so the old values stay.
            com.alibaba.fastjson.JSONObject data = new ApiClient().httpGet("/api/open/config").getJsonObject().getJSONObject("data");
            // No data object means there is nothing to apply, and the current values stay.
            if (data == null) {
                return;
            }
            Map<String, String> fetched = new HashMap<>();
            for (String key : data.keySet()) {
                // getString gives non-string values as text, so the number 3 is stored as "3".
                fetched.put(key, data.getString(key));
            }
            // A key the server no longer sends falls back to the callers' default.
            values.keySet().retainAll(fetched.keySet());
            // There is no single swap: between these two calls, readers already see removed keys
            // as empty while kept keys still hold their old values.
            values.putAll(fetched);
        } catch (Exception e) {
            Log.w("RemoteConfig", "reload failed", e);
        }
    }
}
