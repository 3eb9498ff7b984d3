package com.dalreria.android.core.api.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.dalreria.android.core.api.ApiResponse;
import com.dalreria.android.core.api.exception.ApiException;
import com.dalreria.android.core.api.exception.HttpException;
import com.dalreria.android.core.api.exception.InternalException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import util.AppUtils;

import api.request.body.FormPair;
import api.request.body.RequestBody;
import api.request.body.BodyPlaceholder;
import api.request.hook.ResponseValidator;
import app.net.progress.ProgressListener;
import app.net2.HttpUtil;

/**
 * Request description with all fields final; queryParams is a private copy, validators a
 * read-only view.
 */
public final class ShiWenRequest {

	public enum HttpMethod {
		GET,
		POST,
	};

	public final HttpMethod method;

	public final String url;

	// 请求参数列表
	public final List<FormPair> queryParams;

	// POST请求body
	public final RequestBody body;

	public final BodyPlaceholder extras;

	public final List<ResponseValidator> validators;

	public final ProgressListener progressListener;


	public ShiWenRequest(HttpMethod method, String url, @Nullable RequestBody body, @Nullable List<FormPair> queryParams, @Nullable List<ResponseValidator> validators, ProgressListener progressListener) {
		this.method = method;
		this.url = url;
		this.body = body;

		// Null or empty input gives an empty list, never null. Otherwise the pairs are copied, so
		// later edits to the caller's list do not reach this request.
		List<FormPair> tmpQueryParams;
		if (AppUtils.isEmpty(queryParams)) {
			tmpQueryParams = new ArrayList<>();
		} else {
			tmpQueryParams = new ArrayList<>();
			for (FormPair queryParam : queryParams) {
				tmpQueryParams.add(queryParam);
			}
		}

		this.queryParams = tmpQueryParams;
		this.extras = null;

		// A view, not a copy: later changes to the caller's list still show here. Null stays null.
		this.validators = validators != null ? Collections.unmodifiableList(validators) : null;

		this.progressListener = progressListener;
	}

	/**
	 * Steps run as send, parse, then validators. IOException becomes HttpException, the three
	 * declared types pass through unchanged, and any other exception is wrapped in
	 * InternalException.
	 */
	public ApiResponse execute() throws ApiException, HttpException, InternalException {
		ApiResponse apiResponse = null;
		String responseText = null;
		try {
			// 让下面对这两种受检异常的 catch 可以通过编译
			if (false) {
				throw (IOException) null;
			}
			if (false) {
				throw (HttpException) null;
			}
			responseText = send(this.url);
			apiResponse = parseResponse(responseText);
			applyValidators(apiResponse);
		} catch (IOException e) {
			throw new HttpException(e.getMessage(), e);
		} catch (ApiException | HttpException | InternalException e) {
			throw e;
		} catch (Exception e) {
			throw new InternalException(e);
		}

		return apiResponse;
	}

	public final ApiResponse parseResponse(@NonNull String responseText) throws InternalException {
		// OrderedField keeps object keys in their source order.
		JSONObject jsonObject = JSON.parseObject(responseText, Feature.OrderedField);
		ApiResponse apiResponse = new ApiResponse(jsonObject);
		return apiResponse;
	}

	/**
	 * Sends the request to url and returns the response body text. Returns null for any method
	 * other than GET or POST, so a new enum value needs its own branch here.
	 */
	public final String send(String url) {
		if (this.method == HttpMethod.GET) {
			return HttpUtil.instance.get(url, this.queryParams);
		} else if (this.method == HttpMethod.POST) {
			return HttpUtil.instance.post(url, this.body, this.queryParams, progressListener);
		} else {
			return null;
		}
	}

	/**
	 * Validators run in list order. The first one that throws stops the rest, and its ApiException
	 * leaves execute unchanged.
	 */
	public final void applyValidators(ApiResponse apiResponse) throws ApiException {
		if (AppUtils.isEmpty(this.validators)) {
			return;
		}
		for (ResponseValidator validator : validators) {
			validator.validate(apiResponse, this);
		}
	}

}
