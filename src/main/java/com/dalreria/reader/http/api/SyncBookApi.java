/*
 * Two blocking shelf-sync calls on ApiClient: one posts a batch of records as form parameters, the
 * other reads the list found under data.itemList in the reply. Both catch the client's exceptions
 * and return false or null instead of throwing.
 */
package com.dalreria.reader.http.api;

import com.dalreria.android.core.api.ApiClient;
import com.dalreria.android.core.api.exception.ApiException;
import com.dalreria.android.core.api.exception.HttpException;
import com.dalreria.android.core.api.exception.InternalException;
import com.dalreria.reader.ui.bookshelf.model.ShelfModel;

import java.util.ArrayList;
import java.util.List;

import app.net2.NameValue;

/** Shelf sync: uploads the local shelf records and fetches the user's shelf. */
public class SyncBookApi extends ApiClient {

    /** Uploads a JSON array of BookRecordBean; isFinal marks the last batch. True once stored. */
    public boolean uploadRecords(String records, boolean isFinal) {
        try {
            List<NameValue> params = new ArrayList<>(2);
            params.add(new NameValue("records", records));
            // isFinal is sent as the text "true" or "false", and records is passed through
            // unchanged, so the caller must already have serialised it.
            params.add(new NameValue("isFinal", String.valueOf(isFinal)));
            return postWithParams("/api/open/customer-book/sync-record", params).isSuccess();
        } catch (ApiException | HttpException | InternalException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The user's shelf; null on failure. */
    public List<ShelfModel> fetchShelfBooks() {
        try {
            // The dotted path reads the itemList array nested inside the data object rather than
            // data itself.
            return httpGet("/api/open/customer-book/list-shelf").getDataArray("data.itemList", ShelfModel.class);
        } catch (ApiException | HttpException | InternalException e) {
            e.printStackTrace();
            return null;
        }
    }
}
