package com.dalreria.reader.http.api;

import app.api.SearchApi;

/** The hot search words, for the book-store and category search boxes. */
public class HotSearchRepository extends SearchApi {
}
