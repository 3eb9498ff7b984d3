/*
 * Debug screen that shows and edits the current city and location, the debug-mode switch, the log
 * level, device ids, the channel and emulator status. onCreate fills its fields from
 * LocationUtils, AppConfig, DeviceIdStore and AppUtils, then attaches shared click listeners,
 * giving ButtonClickListener an index from 0 to 3 along with this activity. A city picked
 * elsewhere comes back through onActivityResult as JSON and overwrites the four city fields. Every
 * view lookup goes through findCachedViewById, which keeps found views in a map keyed by id.
 */
package com.dalreria.android.core.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalreria.android.R;
import com.dalreria.android.core.config.AppConfig;
import com.dalreria.android.core.config.ShiwenActivity;
import com.dalreria.android.core.location.LocationUtils;
import com.dalreria.android.core.selectcity.CityNameCodeMapping;

import java.util.HashMap;

import unnamed.ButtonClickListener;
import unnamed.DebugClickListener;

import app.device.id.DeviceIdStore;
import app.location.LocationResult;
import util.EmulatorCheck;
import util.LogUtils;

import util.AppUtils;

public final class God extends ShiwenActivity {
    /**
     * Raw map from boxed view id to View, created on the first lookup.
     */
    public HashMap viewCache;

    @Override
    public String getPageName() {
        return "G";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10086 with RESULT_OK and non-null data is handled; any other result is
        // ignored after the super call.
        if (requestCode == 10086 && resultCode == Activity.RESULT_OK && data != null) {
            final String name = data.getStringExtra("selected_city");
            // The "selected_city" extra holds a JSON object that is mapped onto CityInfo; its
            // name, code, latitude and longitude then fill the fields.
            JSONObject json = JSON.parseObject(name);
            final CityNameCodeMapping.CityInfo cityInfo = JSON.toJavaObject(json, CityNameCodeMapping.CityInfo.class);
            // If the mapping gives null, the fields keep their current text.
            if (cityInfo != null) {
                TextView cityName = (TextView) findCachedViewById(R.id.city_name);
                cityName.setText(cityInfo.name);
                ((EditText) findCachedViewById(R.id.city_code)).setText(cityInfo.code);
                ((EditText) findCachedViewById(R.id.city_latitude)).setText(cityInfo.latitude);
                ((EditText) findCachedViewById(R.id.city_longitude)).setText(cityInfo.longitude);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core__god);
        final LocationResult location = LocationUtils.getLocation();
        // With no location, every city field is set to an empty string instead.
        if (location != null) {
            TextView cityName = (TextView) findCachedViewById(R.id.city_name);
            cityName.setText(location.cityName);
            ((EditText) findCachedViewById(R.id.city_code)).setText(location.cityCode);
            ((EditText) findCachedViewById(R.id.city_longitude)).setText(String.valueOf(location.longitude));
            ((EditText) findCachedViewById(R.id.city_latitude)).setText(String.valueOf(location.latitude));
        } else {
            TextView cityName = (TextView) findCachedViewById(R.id.city_name);
            cityName.setText("");
            ((EditText) findCachedViewById(R.id.city_code)).setText("");
            ((EditText) findCachedViewById(R.id.city_longitude)).setText("");
            ((EditText) findCachedViewById(R.id.city_latitude)).setText("");
        }
        // Exactly one of the two radio buttons is checked, matching AppConfig.debugMode when the
        // screen opens.
        if (AppConfig.debugMode) {
            RadioButton debugOn = (RadioButton) findCachedViewById(R.id.debugOn);
            debugOn.setChecked(true);
        } else {
            RadioButton debugOff = (RadioButton) findCachedViewById(R.id.debugOff);
            debugOff.setChecked(true);
        }
        TextView appuser = (TextView) findCachedViewById(R.id.appuser); // app数字身份证号
        appuser.setText(DeviceIdStore.getDeviceId());
        ((EditText) findCachedViewById(R.id.log_level_edit)).setText(String.valueOf(LogUtils.LogLevelHolder.level));
        TextView qudao = (TextView) findCachedViewById(R.id.qudao); // 渠道
        qudao.setText(AppUtils.getChannel());
        TextView renyuan = (TextView) findCachedViewById(R.id.renyuan); // 人员
        renyuan.setText(AppUtils.getRenyuan());
        TextView androidid = (TextView) findCachedViewById(R.id.androidid);
        androidid.setText(DeviceIdStore.getAndroidId());
        TextView emulator = (TextView) findCachedViewById(R.id.emulator);
        emulator.setText(EmulatorCheck.isEmulator() ? "是" : "否");
        findCachedViewById(R.id.debugOn).setOnClickListener(DebugClickListener.ENABLE_CONFIG);
        findCachedViewById(R.id.debugOff).setOnClickListener(DebugClickListener.DISABLE_CONFIG);
        // Indexes 0 to 3 tell the single ButtonClickListener class which button it serves: here
        // they go to select city, submit city, log level and remote config, in that order.
        findCachedViewById(R.id.btn_select_city).setOnClickListener(new ButtonClickListener(0, this));
        findCachedViewById(R.id.btn_submit_city).setOnClickListener(new ButtonClickListener(1, this));
        findCachedViewById(R.id.btn_appuser).setOnClickListener(DebugClickListener.COPY_APP_USER);
        findCachedViewById(R.id.btn_log_level).setOnClickListener(new ButtonClickListener(2, this));
        findCachedViewById(R.id.btn_androidid).setOnClickListener(DebugClickListener.COPY_ANDROID_ID);
        findCachedViewById(R.id.remote_config_ok).setOnClickListener(new ButtonClickListener(3, this));
    }

    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        // After the first call a cached view skips findViewById; a null result is stored too, but
        // get returns null for it, so that id is looked up again each time.
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
