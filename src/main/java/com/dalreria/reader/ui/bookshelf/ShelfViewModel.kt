/*
 * Holds the shelf screen's LiveData: delete and edit events, collected books and browsing records.
 * It also holds a lazily built BookApi, and deleteBrowserRecords hands the records and this view
 * model to a background DeleteBooksTask.
 */
package com.dalreria.reader.ui.bookshelf

import androidx.lifecycle.MutableLiveData
import com.dalreria.reader.http.api.BookApi
import com.dalreria.reader.bean.BrowserRecordBean
import com.dalreria.reader.bean.CollBookBean
import com.dalreria.reader.common.ui.base.BaseViewModel
import com.dalreria.android.core.config.AppConfig
import app.ui.shelf.DeleteBooksTask

class ShelfViewModel : BaseViewModel() {
    /**
     * ShelfManagerFragment observes this and, on each value, removes its checked books.
     */
    val deleteEvent = MutableLiveData<Boolean>()
    val editEvent = MutableLiveData<Boolean>()

    val collBooks = MutableLiveData<List<CollBookBean>>()

    val browserRecords = MutableLiveData<List<BrowserRecordBean>>()

    val api by lazy { BookApi() }

    /**
     * Deletes the records in the background; deleteEvent reports when they are gone.
     */
    fun deleteBrowserRecords(records: List<BrowserRecordBean>) {
        AppConfig.postTask(DeleteBooksTask(this, records))
    }
}
