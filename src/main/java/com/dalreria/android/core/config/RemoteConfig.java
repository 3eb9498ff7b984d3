package com.dalreria.android.core.config;

import android.app.ActivityThread;
import android.app.Application;
import android.util.Log;

import com.dalreria.android.R;
import com.dalreria.android.ui.fetcher.ThreadPool;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Settings the server hands out by key; reload() fetches them again in the background.
 */
public class RemoteConfig {

    private static volatile RemoteConfig instance;

    private final Map<String, String> values = new ConcurrentHashMap<>();
    private final OkHttpClient client = new OkHttpClient();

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
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            return;
        }
        Request request = new Request.Builder().url(app.getString(R.string.core__remote_config_url)).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                Log.w("RemoteConfig", "reload failed: HTTP " + response.code());
                return;
            }
            JSONObject envelope = new JSONObject(response.body().string());
            if (!envelope.optBoolean("success")) {
                Log.w("RemoteConfig", "reload failed: " + envelope.optString("message"));
                return;
            }
            JSONObject data = envelope.optJSONObject("data");
            if (data == null) {
                return;
            }
            Map<String, String> fetched = new HashMap<>();
            for (Iterator<String> it = data.keys(); it.hasNext(); ) {
                String key = it.next();
                fetched.put(key, data.optString(key));
            }
            // A key the server no longer sends falls back to the callers' default.
            values.keySet().retainAll(fetched.keySet());
            values.putAll(fetched);
        } catch (Exception e) {
            Log.w("RemoteConfig", "reload failed", e);
        }
    }
}
