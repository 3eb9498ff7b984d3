/*
 * Base class shared by the API classes. Each instance reads the base URL from resources, builds
 * requests through newRequest, runs them with execute() and hands the result straight back, so
 * every call blocks its caller. GETs carry their query in the path. POSTs always send a
 * form-encoded body, even an empty one. Subclasses such as AdvertApi and AccountApi add typed
 * calls on top, and failures surface as ApiException, HttpException or InternalException.
 */
package com.dalreria.android.core.api;

import com.dalreria.android.R;
import com.dalreria.android.core.api.exception.ApiException;
import com.dalreria.android.core.api.exception.HttpException;
import com.dalreria.android.core.api.exception.InternalException;
import com.dalreria.android.core.api.request.ShiWenRequest;
import com.dalreria.android.core.config.AppConfig;

import java.util.List;

import api.request.RequestBuilder;
import api.request.body.RequestBody;
import app.net2.NameValue;
import net.brasalor.UrlBuilder;

/**
 * Base of the app's API objects: builds requests against the server named by the string resource
 * core__api_base_url (scheme://host[:port], no trailing slash) and runs them.
 */
public class ApiClient {

    public String baseUrl;
    /** Signing key; empty means paths are sent unsigned. */
    public String signKey;

    /**
     * AppConfig.getContext() must already hold a context when a client is created, because the
     * base URL is read from its resources here.
     */
    public ApiClient() {
        this.baseUrl = AppConfig.getContext().getString(R.string.core__api_base_url);
        // Every client starts unsigned; signKey is public, so it can be set before requests are
        // built.
        this.signKey = "";
    }

    /**
     * Each request takes this client's baseUrl and signKey as they are at that moment, so changing
     * them affects only later requests.
     */
    public RequestBuilder newRequest(String path) {
        return new RequestBuilder(baseUrl, path, signKey);
    }

    /** GET path (query already in it); the response's success was checked. */
    public ApiResponse httpGet(String path) throws ApiException, HttpException, InternalException {
        return newRequest(path).build().execute();
    }

    /** GET path and read its data object as cls. */
    public <T> T httpGet(String path, Class<T> cls) throws ApiException, HttpException, InternalException {
        return httpGet(path).getData(cls);
    }

    /** POST path with an empty form body. */
    public ApiResponse postWithParams(String path) throws ApiException, HttpException, InternalException {
        return postWithParams(path, null);
    }

    /** POST path with params as an application/x-www-form-urlencoded body. */
    public ApiResponse postWithParams(String path, List<NameValue> params) throws ApiException, HttpException, InternalException {
        RequestBuilder builder = newRequest(path);
        builder.method = ShiWenRequest.HttpMethod.POST;
        // A null list and an empty list both send an empty body that still carries the form
        // content type, so the server sees a form POST either way.
        if (params == null || params.isEmpty()) {
            // The cast settles which constructor receives the bare null.
            builder.body = new RequestBody((List<NameValue>) null,
                    UrlBuilder.contentTypeHeaders("application/x-www-form-urlencoded"));
        } else {
            builder.body = RequestBody.ofFormFields(params);
        }
        return builder.build().execute();
    }
}
