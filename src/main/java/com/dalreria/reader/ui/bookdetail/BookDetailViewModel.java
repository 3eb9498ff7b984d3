/*
 * Holds LiveData for a book's detail bean and for errors. It also hands the inherited getApi()
 * result to outside code through a static accessor.
 */
package com.dalreria.reader.ui.bookdetail;

import androidx.lifecycle.MutableLiveData;

import com.dalreria.reader.bean.BookDetailBean;
import com.dalreria.reader.ui.BaseBookViewModel;

import com.dalreria.reader.http.api.BookApi;

public final class BookDetailViewModel extends BaseBookViewModel {

    public final MutableLiveData<BookDetailBean> detailLiveData = new MutableLiveData<>();
    public final MutableLiveData<Object> errorLiveData = new MutableLiveData<>();

    /**
     * A static bridge that returns the model's own getApi() result.
     */
    public static final BookApi accessRepository(BookDetailViewModel model) {
        return model.getApi();
    }
}
