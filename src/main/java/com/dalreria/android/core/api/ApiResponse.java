package com.dalreria.android.core.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalreria.android.core.api.exception.InternalException;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import util.holder.Holder;
import util.LogUtils;

public class ApiResponse {
    public static final String TAG = "ApiResponse";
    public int errorCode;
    public JSONObject jsonObject;
    public String message;
    public boolean success;

    /**
     * A missing success or errorCode reads as false or 0. A null object or a bad value type is
     * rethrown as InternalException.
     */
    public ApiResponse(JSONObject jSONObject) throws InternalException {
        try {
            this.jsonObject = jSONObject;
            this.success = jSONObject.getBooleanValue("success");
            this.errorCode = jSONObject.getIntValue("errorCode");
            this.message = jSONObject.getString("message");
        } catch (Exception exp) {
            LogUtils.debugWithThrowable(TAG, exp);
            throw new InternalException(exp);
        }
    }

    /**
     * Copies the JSONObject reference, so both responses share the same object.
     */
    public void copyFromOtherResponse(ApiResponse apiResponse) {
        this.jsonObject = apiResponse.getJsonObject();
        this.success = apiResponse.isSuccess();
        this.errorCode = apiResponse.getErrorCode();
        this.message = apiResponse.getMessage();
    }

    public <T> T getData(Class<T> cls) {
        return getData("data", cls);
    }

    public <T> List<T> getDataArray(Class<T> cls) {
        return getDataArray("data", cls);
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public JSONObject getJsonObject() {
        return this.jsonObject;
    }

    /**
     * Same as getDataArray(cls); both read the "data" array.
     */
    public <T> List<T> getList(Class<T> cls) {
        return getDataArray("data", cls);
    }

    public String getMessage() {
        return this.message;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public <T> Holder<T> parseFetchMoreResponse(Class<T> cls) throws InternalException {
        try {
            Holder<T> holder = new Holder<>();
            JSONObject jSONObject = this.jsonObject.getJSONObject("data");
            // A missing hasMore counts as true.
            Boolean bool = jSONObject.getBoolean("hasMore");
            if (bool == null) {
                bool = true;
            }
            holder.list = getDataArray("data.itemList", cls);
            holder.pageCount = jSONObject.getIntValue("pageCount");
            holder.total = jSONObject.getLongValue("total");
            holder.hasMore = bool.booleanValue();
            holder.cursor = jSONObject.getString("cursor");
            return holder;
        } catch (Exception exp) {
            LogUtils.debugWithThrowable(TAG, exp);
            // An InternalException is rethrown as is, not wrapped twice.
            if (!(exp instanceof InternalException)) {
                throw new InternalException(exp);
            }
            throw exp;
        }
    }

    public int getData(int defaultValue) throws InternalException {
        try {
            Integer integer = this.jsonObject.getInteger("data");
            return integer == null ? defaultValue : integer.intValue();
        } catch (Exception exp) {
            LogUtils.debugWithThrowable(TAG, exp);
            throw new InternalException(exp);
        }
    }

    @SneakyThrows
    public <T> List<T> getDataArray(String str, Class<T> cls) {
        try {
            ArrayList arrayList = new ArrayList();
            // Dotted path: every segment but the last is an object, and the last is the array. For
            // "data.itemList", it walks into "data" and then reads the array "itemList". A missing
            // intermediate object fails with InternalException.
            String[] split = str.split("\\.");
            JSONObject jSONObject = this.jsonObject;
            for (int i = 0; i < split.length - 1; i++) {
                jSONObject = jSONObject.getJSONObject(split[i]);
            }
            JSONArray jSONArray = jSONObject.getJSONArray(split[split.length - 1]);
            for (int i2 = 0; i2 < jSONArray.size(); i2++) {
                // Each element is converted to cls by fastjson.
                arrayList.add(jSONArray.getObject(i2, cls));
            }
            return arrayList;
        } catch (Exception exp) {
            LogUtils.debugWithThrowable(TAG, exp);
            throw new InternalException(exp);
        }
    }

    public long getData(long defaultValue) throws InternalException {
        try {
            Long l = this.jsonObject.getLong("data");
            return l == null ? defaultValue : l.longValue();
        } catch (Exception exp) {
            LogUtils.debugWithThrowable(TAG, exp);
            throw new InternalException(exp);
        }
    }

    public double getData(double defaultValue) throws InternalException {
        try {
            Double d = this.jsonObject.getDouble("data");
            // NaN is treated like an absent value and yields defaultValue.
            return (d == null || d.isNaN()) ? defaultValue : d.doubleValue();
        } catch (Exception exp) {
            LogUtils.debugWithThrowable(TAG, exp);
            throw new InternalException(exp);
        }
    }

    public float getData(float defaultValue) throws InternalException {
        try {
            Float f = this.jsonObject.getFloat("data");
            return f == null ? defaultValue : f.floatValue();
        } catch (Exception exp) {
            LogUtils.debugWithThrowable(TAG, exp);
            throw new InternalException(exp);
        }
    }

    @SneakyThrows
    public boolean getData(boolean defaultValue) {
        try {
            Boolean bool = this.jsonObject.getBoolean("data");
            return bool == null ? defaultValue : bool.booleanValue();
        } catch (Exception exp) {
            LogUtils.debugWithThrowable(TAG, exp);
            throw new InternalException(exp);
        }
    }

    public String getData(String defaultValue) throws InternalException {
        try {
            String string = this.jsonObject.getString("data");
            return string == null ? defaultValue : string;
        } catch (Exception exp) {
            LogUtils.debugWithThrowable(TAG, exp);
            throw new InternalException(exp);
        }
    }

    @SneakyThrows
    public <T> T getData(String str, Class<T> cls) {
        try {
            JSONObject jSONObject = this.jsonObject;
            // Every segment, including the last, is read as an object. If the last one is absent,
            // the result is null, but a missing earlier segment throws InternalException.
            for (String str2 : str.split("\\.")) {
                jSONObject = jSONObject.getJSONObject(str2);
            }
            if (jSONObject == null) {
                return null;
            }
            // Re-serializes the object and parses it into cls.
            return JSON.parseObject(jSONObject.toString(), cls);
        } catch (Exception exp) {
            LogUtils.debugWithThrowable(TAG, exp);
            throw new InternalException(exp);
        }
    }

    /**
     * Returns null when "data" is absent. A value that is not an object is rethrown as
     * InternalException.
     */
    public JSONObject getData() throws InternalException {
        try {
            return this.jsonObject.getJSONObject("data");
        } catch (Exception exp) {
            LogUtils.debugWithThrowable(TAG, exp);
            throw new InternalException(exp);
        }
    }
}
