/*
 * Wraps a parsed JSON reply with success, errorCode, message and data fields, reading the first
 * three eagerly in the constructor. The getData overloads and getDataArray read the data entry on
 * demand, as a typed object, a list, a primitive with a default, or a paging result built by
 * parseFetchMoreResponse. Dotted paths such as data.itemList are split on dots and walked through
 * nested objects. Read failures are logged and rethrown as InternalException, and @SneakyThrows
 * lets some methods throw it without declaring it.
 */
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
     * Missing success or errorCode become false and 0 through fastjson's getBooleanValue and
     * getIntValue; a null json fails inside the try and so surfaces as InternalException.
     */
    public ApiResponse(JSONObject json) throws InternalException {
        try {
            this.jsonObject = json;
            this.success = json.getBooleanValue("success");
            this.errorCode = json.getIntValue("errorCode");
            this.message = json.getString("message");
        } catch (Exception exp) {
            LogUtils.debugWithThrowable(TAG, exp);
            throw new InternalException(exp);
        }
    }

    /**
     * Copies the other response's field values; the JSONObject reference is shared, not cloned, so
     * changes to it show in both responses.
     */
    public void copyFromOtherResponse(ApiResponse apiResponse) {
        this.jsonObject = apiResponse.getJsonObject();
        this.success = apiResponse.isSuccess();
        this.errorCode = apiResponse.getErrorCode();
        this.message = apiResponse.getMessage();
    }

    /**
     * Same as getData("data", cls): the data object converted to cls, or null when data is absent.
     */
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
     * Identical to getDataArray(cls).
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

    /**
     * Expects data to hold itemList, pageCount, total, hasMore and cursor. An absent hasMore is
     * taken as true; absent pageCount and total become 0 and an absent cursor null. A missing data
     * object or itemList throws, wrapped as InternalException.
     */
    public <T> Holder<T> parseFetchMoreResponse(Class<T> cls) throws InternalException {
        try {
            Holder<T> holder = new Holder<>();
            JSONObject data = this.jsonObject.getJSONObject("data");
            Boolean hasMore = data.getBoolean("hasMore");
            if (hasMore == null) {
                hasMore = true;
            }
            holder.list = getDataArray("data.itemList", cls);
            holder.pageCount = data.getIntValue("pageCount");
            holder.total = data.getLongValue("total");
            holder.hasMore = hasMore.booleanValue();
            holder.cursor = data.getString("cursor");
            return holder;
        } catch (Exception exp) {
            LogUtils.debugWithThrowable(TAG, exp);
            // An InternalException, such as one from getDataArray, is rethrown unchanged instead
            // of being wrapped a second time.
            if (!(exp instanceof InternalException)) {
                throw new InternalException(exp);
            }
            throw exp;
        }
    }

    /**
     * Returns defaultValue only when data is absent or null; a value fastjson cannot turn into an
     * integer throws InternalException.
     */
    public int getData(int defaultValue) throws InternalException {
        try {
            Integer value = this.jsonObject.getInteger("data");
            return value == null ? defaultValue : value.intValue();
        } catch (Exception exp) {
            LogUtils.debugWithThrowable(TAG, exp);
            throw new InternalException(exp);
        }
    }

    /**
     * Walks every segment but the last as a nested object, then reads the last as an array, e.g.
     * "data.itemList" reads the itemList array inside data. Each element is converted to cls with
     * getObject. A missing object or array on the path throws, so an absent list raises
     * InternalException rather than giving an empty list.
     */
    @SneakyThrows
    public <T> List<T> getDataArray(String path, Class<T> cls) {
        try {
            ArrayList list = new ArrayList();
            String[] segments = path.split("\\.");
            JSONObject parent = this.jsonObject;
            for (int i = 0; i < segments.length - 1; i++) {
                parent = parent.getJSONObject(segments[i]);
            }
            JSONArray array = parent.getJSONArray(segments[segments.length - 1]);
            for (int i = 0; i < array.size(); i++) {
                list.add(array.getObject(i, cls));
            }
            return list;
        } catch (Exception exp) {
            LogUtils.debugWithThrowable(TAG, exp);
            throw new InternalException(exp);
        }
    }

    public long getData(long defaultValue) throws InternalException {
        try {
            Long value = this.jsonObject.getLong("data");
            return value == null ? defaultValue : value.longValue();
        } catch (Exception exp) {
            LogUtils.debugWithThrowable(TAG, exp);
            throw new InternalException(exp);
        }
    }

    public double getData(double defaultValue) throws InternalException {
        try {
            Double value = this.jsonObject.getDouble("data");
            // NaN is also mapped to defaultValue, which the other numeric overloads do not do.
            return (value == null || value.isNaN()) ? defaultValue : value.doubleValue();
        } catch (Exception exp) {
            LogUtils.debugWithThrowable(TAG, exp);
            throw new InternalException(exp);
        }
    }

    public float getData(float defaultValue) throws InternalException {
        try {
            Float value = this.jsonObject.getFloat("data");
            return value == null ? defaultValue : value.floatValue();
        } catch (Exception exp) {
            LogUtils.debugWithThrowable(TAG, exp);
            throw new InternalException(exp);
        }
    }

    @SneakyThrows
    public boolean getData(boolean defaultValue) {
        try {
            Boolean value = this.jsonObject.getBoolean("data");
            return value == null ? defaultValue : value.booleanValue();
        } catch (Exception exp) {
            LogUtils.debugWithThrowable(TAG, exp);
            throw new InternalException(exp);
        }
    }

    public String getData(String defaultValue) throws InternalException {
        try {
            String value = this.jsonObject.getString("data");
            return value == null ? defaultValue : value;
        } catch (Exception exp) {
            LogUtils.debugWithThrowable(TAG, exp);
            throw new InternalException(exp);
        }
    }

    /**
     * Unlike getDataArray, every segment, the last included, is read as an object. Only a missing
     * last level returns null; a missing earlier level throws, e.g. "a.b" with no a raises
     * InternalException while "data" with no data returns null.
     */
    @SneakyThrows
    public <T> T getData(String path, Class<T> cls) {
        try {
            JSONObject node = this.jsonObject;
            for (String segment : path.split("\\.")) {
                node = node.getJSONObject(segment);
            }
            if (node == null) {
                return null;
            }
            // The node is serialized back to text and parsed into cls.
            return JSON.parseObject(node.toString(), cls);
        } catch (Exception exp) {
            LogUtils.debugWithThrowable(TAG, exp);
            throw new InternalException(exp);
        }
    }

    /**
     * Returns the data object without conversion, or null when data is absent.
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
