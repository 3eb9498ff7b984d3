/*
 * Converts a cached API result to a flat row entity and back. The two-argument constructor copies
 * expireTime and checkTime and turns the response JSON into text. toCacheApiResponse parses that
 * text into a new CacheResult. The other accessors only read or write the four columns, and each
 * deprecated pair reads or writes the same timestamp field as its newer pair.
 */
package com.dalreria.android.core.api.cache.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalreria.android.core.api.ApiResponse;
import com.dalreria.android.core.api.exception.InternalException;
import com.dalreria.android.core.db.IdEntity;

import app.core.api.cache.CacheResult;
import util.LogUtils;

public class DbCacheEntity extends IdEntity {

	/**
	 * Yields an empty string, not null, when the result has no response or the response has no
	 * JSON, so the two-argument constructor stores text in both cases.
	 */
	public static String getCacheValue(CacheResult cacheResult) {
		String value = "";
		if (cacheResult.response != null) {
			JSON jsonObject = cacheResult.response.getJsonObject();
			if (jsonObject != null) {
				value = jsonObject.toJSONString();
			}
		}
		return value;
	}

	public String cacheKey;
	public String cacheValue;
	/**
	 * cacheTimestampMs is filled from the result's expireTime, not from the time the row was
	 * written; checkTimestampMs is filled from its checkTime.
	 */
	public long cacheTimestampMs;
	public long checkTimestampMs;

	public DbCacheEntity(String requestKey, CacheResult cacheResult) {
		super();
		this.cacheKey = requestKey;
		cacheTimestampMs = cacheResult.expireTime;
		checkTimestampMs = cacheResult.checkTime;
		cacheValue = getCacheValue(cacheResult);
	}

	/**
	 * Leaves every field at its default: cacheValue starts null and both timestamps start at 0.
	 */
	public DbCacheEntity() {
		super();
	}

	public String getCacheKey() {
		return cacheKey;
	}

	@Deprecated
	public long getCacheTime() {
		return cacheTimestampMs;
	}

	public long getCacheTimestampMs() {
		return cacheTimestampMs;
	}

	public String getCacheValue() {
		return cacheValue;
	}

	@Deprecated
	public long getCheckTime() {
		return checkTimestampMs;
	}

	public long getCheckTimestampMs() {
		return checkTimestampMs;
	}

	public void setCacheKey(String requestKey) {
		cacheKey = requestKey;
	}

	@Deprecated
	public void setCacheTime(long cacheTime) {
		cacheTimestampMs = cacheTime;
	}

	public void setCacheTimestampMs(long cacheTimestampMs) {
		this.cacheTimestampMs = cacheTimestampMs;
	}

	public void setCacheValue(String cacheValue) {
		this.cacheValue = cacheValue;
	}

	@Deprecated
	public void setCheckTime(long checkTime) {
		checkTimestampMs = checkTime;
	}

	public void setCheckTimestampMs(long checkTimestampMs) {
		this.checkTimestampMs = checkTimestampMs;
	}

	/**
	 * The timestamps are copied back first. The response is set only when cacheValue is non-null
	 * and parses to an object, and otherwise stays unset. If the ApiResponse constructor rejects
	 * the object with InternalException, the whole method returns null, so callers must expect
	 * both a null result and a null response. Malformed text throws from the fastjson parser, and
	 * that is not caught here.
	 */
	public CacheResult toCacheApiResponse() {
		CacheResult cacheResult = new CacheResult();
		cacheResult.expireTime = cacheTimestampMs;
		cacheResult.checkTime = checkTimestampMs;
		if (cacheValue != null) {
			JSONObject jsonObject = JSON.parseObject(cacheValue);
			if (jsonObject != null) {
				try {
					cacheResult.response = new ApiResponse(jsonObject);
				} catch (InternalException e) {
					LogUtils.debugWithThrowable("默认替换", e);
					return null;
				}
			}
		}
		return cacheResult;
	}
}
