/*
 * Adds a book to the shelf. The shelf-size check runs on the caller's thread. The save, the
 * broadcast, the server call and the pending-record bookkeeping run in a task posted through
 * AppConfig.
 */
package com.dalreria.reader.ui

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import util.ToastUtils
import com.dalreria.reader.http.api.BookApi
import com.dalreria.android.core.config.AppConfig
import com.dalreria.reader.R
import com.dalreria.reader.bean.BookRecordBean
import com.dalreria.reader.bean.CollBookBean
import com.dalreria.reader.common.ui.base.BaseViewModel
import com.dalreria.reader.repository.BookRepository

open class BaseBookViewModel : BaseViewModel() {

    val api by lazy { BookApi() }

    /**
     * Returns false only when the shelf already holds 200 or more books. A true result means the
     * task was posted, not that it has finished.
     */
    fun addToShelf(book: CollBookBean): Boolean {
        if (BookRepository.countOnShelf() >= 200) {
            ToastUtils.showStringRes(R.string.text_tips_shelf_full)
            return false
        }
        AppConfig.postTask {
            val record = BookRecordBean(
                book.id,
                BookRecordBean.BookRecordType.ADD_SHELF.name,
                book.curChapterId,
                book.curChapterOffset,
                book.curChapterSerial,
                System.currentTimeMillis()
            )
            try {
                book.shelfUpdateTime = System.currentTimeMillis()
                book.onShelf = true
                book.onRecord = true
                BookRepository.saveCollBook(book)
                LocalBroadcastManager.getInstance(AppConfig.getContext())
                    .sendBroadcast(Intent("com.dalreria.reader.ACTION_BOOK_SHELF_CHANGE"))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The record is stored before the server call and is deleted only when api.addToShelf
            // returns true, so a failed call leaves it saved.
            BookRepository.saveRecord(record)

            if (api.addToShelf(book.id)) {
                BookRepository.deleteRecord(record)
            }
        }
        return true
    }
}
