package com.dalreria.reader.http.api;

import android.net.Uri;

import com.dalreria.android.core.api.exception.ApiException;
import com.dalreria.android.core.api.exception.HttpException;
import com.dalreria.android.core.api.exception.InternalException;
import com.dalreria.reader.main.model.StoreModel;
import com.dalreria.reader.ui.bookshelf.model.BookFlowModel;

import java.util.List;

/** Book API with the book-store page's modules and feed. */
public class BookApi extends BookRepository2 {

    /** The book store's modules in display order; null on failure. */
    public List<StoreModel> getBookStoreItemList() {
        try {
            return httpGet("/api/open/book-store/module-list").getDataArray("data", StoreModel.class);
        } catch (ApiException | HttpException | InternalException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** One page (0-based) of the book-store feed below the modules; null on failure. */
    public List<BookFlowModel> getBooks(int page, int size) {
        try {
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
