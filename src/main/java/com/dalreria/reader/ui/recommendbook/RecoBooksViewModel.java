/*
 * A view model that exposes the recommended book list as MutableLiveData, so a screen can post new
 * lists and observe them.
 */
package com.dalreria.reader.ui.recommendbook;

import androidx.lifecycle.MutableLiveData;

import com.dalreria.reader.bean.BookBean;
import com.dalreria.reader.common.ui.base.BaseViewModel;

import java.util.List;

public final class RecoBooksViewModel extends BaseViewModel {

    public final MutableLiveData<List<BookBean>> books = new MutableLiveData<>();

}
