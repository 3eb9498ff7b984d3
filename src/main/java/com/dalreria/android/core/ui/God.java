package com.dalreria.android.core.ui;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

/**
 * Debug screen showing location, debug flag, device ids, channel and log level, with buttons to
 * change them.
 */
public final class God extends ShiwenActivity {
    /**
     * Keyed by boxed view id and created on first lookup.
     */
    public HashMap viewCache;

    @Override
    public String getPageName() {
        return "G";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 10086 with RESULT_OK and non-null data are handled.
        // Anything else is ignored.
        if (requestCode == 10086 && resultCode == Activity.RESULT_OK && data != null) {
            final String name = data.getStringExtra("selected_city");
            // The "selected_city" extra carries JSON text. If it maps to no CityInfo, the fields
            // keep their current values.
            JSONObject json = JSON.parseObject(name);
            final CityNameCodeMapping.CityInfo cityInfo = JSON.toJavaObject(json, CityNameCodeMapping.CityInfo.class);
            if (cityInfo != null) {
                TextView city_name = (TextView) _$_findCachedViewById(R.id.city_name);
                Intrinsics.checkNotNullExpressionValue(city_name, "city_name");
                city_name.setText(cityInfo.name);
                ((EditText) _$_findCachedViewById(R.id.city_code)).setText(cityInfo.code);
                ((EditText) _$_findCachedViewById(R.id.city_latitude)).setText(cityInfo.latitude);
                ((EditText) _$_findCachedViewById(R.id.city_longitude)).setText(cityInfo.longitude);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core__god);
        // Without a known location, all four city fields are set to empty strings.
        final LocationResult location = LocationUtils.getLocation();
        if (location != null) {
            TextView city_name = (TextView) _$_findCachedViewById(R.id.city_name);
            Intrinsics.checkNotNullExpressionValue(city_name, "city_name");
            city_name.setText(location.cityName);
            ((EditText) _$_findCachedViewById(R.id.city_code)).setText(location.cityCode);
            ((EditText) _$_findCachedViewById(R.id.city_longitude)).setText(String.valueOf(location.longitude));
            ((EditText) _$_findCachedViewById(R.id.city_latitude)).setText(String.valueOf(location.latitude));
        } else {
            TextView city_name = (TextView) _$_findCachedViewById(R.id.city_name);
            Intrinsics.checkNotNullExpressionValue(city_name, "city_name");
            city_name.setText("");
            ((EditText) _$_findCachedViewById(R.id.city_code)).setText("");
            ((EditText) _$_findCachedViewById(R.id.city_longitude)).setText("");
            ((EditText) _$_findCachedViewById(R.id.city_latitude)).setText("");
        }
        // The radio state reflects AppConfig.debugMode only at creation time.
        if (AppConfig.debugMode) {
            RadioButton debugOn = (RadioButton) _$_findCachedViewById(R.id.debugOn);
            Intrinsics.checkNotNullExpressionValue(debugOn, "debugOn");
            debugOn.setChecked(true);
        } else {
            RadioButton debugOff = (RadioButton) _$_findCachedViewById(R.id.debugOff);
            Intrinsics.checkNotNullExpressionValue(debugOff, "debugOff");
            debugOff.setChecked(true);
        }
        TextView appuser = (TextView) _$_findCachedViewById(R.id.appuser); // app数字身份证号
        Intrinsics.checkNotNullExpressionValue(appuser, "appuser");
        appuser.setText(DeviceIdStore.getDeviceId());
        ((EditText) _$_findCachedViewById(R.id.log_level_edit)).setText(String.valueOf(LogUtils.LogLevelHolder.level));
        TextView qudao = (TextView) _$_findCachedViewById(R.id.qudao); // 渠道
        Intrinsics.checkNotNullExpressionValue(qudao, "qudao");
        qudao.setText(AppUtils.getChannel());
        TextView renyuan = (TextView) _$_findCachedViewById(R.id.renyuan); // 人员
        Intrinsics.checkNotNullExpressionValue(renyuan, "renyuan");
        renyuan.setText(AppUtils.getRenyuan());
        TextView androidid = (TextView) _$_findCachedViewById(R.id.androidid);
        Intrinsics.checkNotNullExpressionValue(androidid, "androidid");
        androidid.setText(DeviceIdStore.getAndroidId());
        TextView emulator = (TextView) _$_findCachedViewById(R.id.emulator);
        Intrinsics.checkNotNullExpressionValue(emulator, "emulator");
        emulator.setText(EmulatorCheck.isEmulator() ? "是" : "否");
        ((RadioButton) _$_findCachedViewById(R.id.debugOn)).setOnClickListener(DebugClickListener.ENABLE_CONFIG);
        ((RadioButton) _$_findCachedViewById(R.id.debugOff)).setOnClickListener(DebugClickListener.DISABLE_CONFIG);
        ((LinearLayout) _$_findCachedViewById(R.id.btn_select_city)).setOnClickListener(new ButtonClickListener(0, this));
        ((Button) _$_findCachedViewById(R.id.btn_submit_city)).setOnClickListener(new ButtonClickListener(1, this));
        ((LinearLayout) _$_findCachedViewById(R.id.btn_appuser)).setOnClickListener(DebugClickListener.COPY_APP_USER);
        ((Button) _$_findCachedViewById(R.id.btn_log_level)).setOnClickListener(new ButtonClickListener(2, this));
        ((LinearLayout) _$_findCachedViewById(R.id.btn_androidid)).setOnClickListener(DebugClickListener.COPY_ANDROID_ID);
        ((Button) _$_findCachedViewById(R.id.remote_config_ok)).setOnClickListener(new ButtonClickListener(3, this));
    }

    /**
     * A view is looked up once and then served from the cache. An id that findViewById returns
     * null for is looked up again on every call, because null counts as a miss.
     */
    public View _$_findCachedViewById(int i) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }
}
