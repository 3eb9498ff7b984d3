/*
 * Holds two LiveData values: a list of BookChapterBean items and a status value typed only as
 * Object.
 */
package com.dalreria.reader.ui.bookdetail;

import androidx.lifecycle.MutableLiveData;

import com.dalreria.reader.bean.BookChapterBean;
import com.dalreria.reader.common.ui.base.BaseViewModel;

import java.util.List;

public final class ChapterViewModel extends BaseViewModel {

    public final MutableLiveData<List<BookChapterBean>> chapterListLiveData = new MutableLiveData<>();

    public final MutableLiveData<Object> statusLiveData = new MutableLiveData<>();
}
