/*
 * Fetches one ad space's adverts with a GET whose query holds the space id and any extra
 * parameters, then reads the response data into an AdvertSpace.
 */
package com.dalreria.android.advert.http;

import android.net.Uri;

import com.dalreria.android.advert.bean.AdvertSpace;
import com.dalreria.android.core.api.ApiClient;
import com.dalreria.android.core.api.exception.ApiException;
import com.dalreria.android.core.api.exception.HttpException;
import com.dalreria.android.core.api.exception.InternalException;

import java.util.Map;

/** Advert API. */
public class AdvertApi extends ApiClient {

    /** The adverts of ad space spaceId; params go along as query parameters. */
    public AdvertSpace getAdvertSpace(Integer spaceId, Map<String, String> params)
            throws ApiException, HttpException, InternalException {
        // Only the relative path and query are built here; ApiClient joins it with its base URL
        // when the request is made.
        Uri.Builder builder = Uri.parse("/api/open/advert/space").buildUpon();
        builder.appendQueryParameter("spaceId", String.valueOf(spaceId));
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null key or a null value are dropped rather than sent.
                // appendQueryParameter escapes the rest, so a value holding a space or & keeps its
                // meaning in the query.
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        return httpGet(builder.toString(), AdvertSpace.class);
    }
}
