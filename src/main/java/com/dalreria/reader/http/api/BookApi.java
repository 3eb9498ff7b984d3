/*
 * Wraps the server's book endpoints as blocking calls on ApiClient, each turning one request into
 * a parsed bean or list. Single objects are parsed whole by httpGet with a target class, while
 * lists are read from the response's "data" array through getDataArray. Every method catches the
 * client's three exception types, prints the stack trace and returns a fallback instead of
 * throwing. Callers must therefore recognise failure by that value: null for most methods, an
 * empty list for category books and false for addToShelf.
 */
package com.dalreria.reader.http.api;

import android.net.Uri;

import com.dalreria.android.core.api.ApiClient;
import com.dalreria.android.core.api.exception.ApiException;
import com.dalreria.android.core.api.exception.HttpException;
import com.dalreria.android.core.api.exception.InternalException;
import com.dalreria.reader.bean.BookBean;
import com.dalreria.reader.bean.BookDetailBean;
import com.dalreria.reader.main.model.StoreModel;
import com.dalreria.reader.ui.bookshelf.model.BookFlowModel;
import com.dalreria.reader.ui.bookstore.mvp.model.BookTopicModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.net2.NameValue;

/**
 * Book API: details, topics, category lists, adding a book to the user's shelf, and the book-store
 * page's modules and feed.
 */
public class BookApi extends ApiClient {

    /** The "you may like" recommendation of size books; null on failure. */
    public BookTopicModel fetchTopic(int size) {
        try {
            // size is concatenated straight into the query string; as an int it needs no encoding.
            return httpGet("/api/open/recommend/you-like?size=" + size, BookTopicModel.class);
        } catch (ApiException | HttpException | InternalException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The book and the user's state for it; null on failure. */
    public BookDetailBean getBookDetail(long bookId) {
        try {
            return httpGet("/api/open/book/detail?bookId=" + bookId, BookDetailBean.class);
        } catch (ApiException | HttpException | InternalException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Puts the book on the user's shelf on the server; true once the server has it. */
    public boolean addToShelf(long bookId) {
        try {
            List<NameValue> params = new ArrayList<>(1);
            // The id is sent as a string form parameter, and isSuccess on the reply decides the
            // boolean returned.
            params.add(new NameValue("bookId", String.valueOf(bookId)));
            return postWithParams("/api/open/customer-book/add-shelf", params).isSuccess();
        } catch (ApiException | HttpException | InternalException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** One page (0-based) of a category's books; empty on failure. */
    public List<BookBean> getBooksByCategory(long categoryId, int page, int size) {
        try {
            // Uri.Builder encodes each appended value and joins them with &, e.g. category 5, page
            // 0 and size 20 give /api/open/category/book-list?categoryId=5&page=0&size=20.
            Uri.Builder builder = Uri.parse("/api/open/category/book-list").buildUpon();
            builder.appendQueryParameter("categoryId", String.valueOf(categoryId));
            builder.appendQueryParameter("page", String.valueOf(page));
            builder.appendQueryParameter("size", String.valueOf(size));
            return httpGet(builder.toString()).getDataArray("data", BookBean.class);
        } catch (ApiException | HttpException | InternalException e) {
            e.printStackTrace();
            // Collections.emptyList is immutable, so a caller that adds to the list returned on
            // failure gets UnsupportedOperationException.
            return Collections.emptyList();
        }
    }

    /** The book store's modules in display order; null on failure. */
    public List<StoreModel> getBookStoreItemList() {
        try {
            return httpGet("/api/open/book-store/module-list").getDataArray("data", StoreModel.class);
        } catch (ApiException | HttpException | InternalException e) {
            e.printStackTrace();
            // Returns null here, unlike getBooksByCategory, so callers must check before
            // iterating.
            return null;
        }
    }

    /** One page (0-based) of the book-store feed below the modules; null on failure. */
    public List<BookFlowModel> getBooks(int page, int size) {
        try {
            // Built the same way as the category query, e.g. page 2 and size 10 give
            // /api/open/book-store/feed?page=2&size=10.
            Uri.Builder builder = Uri.parse("/api/open/book-store/feed").buildUpon();
            builder.appendQueryParameter("page", String.valueOf(page));
            builder.appendQueryParameter("size", String.valueOf(size));
            return httpGet(builder.toString()).getDataArray("data", BookFlowModel.class);
        } catch (ApiException | HttpException | InternalException e) {
            e.printStackTrace();
            return null;
        }
    }
}
