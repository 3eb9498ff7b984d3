/*
 * Keeps the local bookshelf in line with the server. upgradeDatabase controls a background task
 * that first uploads queued reading records as JSON. When that upload is small enough and
 * succeeds, the task fetches the remote shelf and replaces the local one, but only if no records
 * are queued at that moment. syncWithProgress forces a replacement instead: it shows a loading
 * dialog that cannot be cancelled, SyncPostRunnable fetches and saves the shelf, and
 * SyncResultRunnable, posted to the main handler, closes the dialog and calls the callback. Both
 * paths share the one lazily built api and BookRepository.
 */
package com.dalreria.reader

import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.MainThread
import androidx.core.content.edit
import com.alibaba.fastjson.JSON
import com.mumu.dialog.LoadingDialog
import com.mumu.dialog.R
import com.dalreria.android.core.config.AppConfig
import util.AppUtils
import com.dalreria.reader.bean.CollBookBean
import com.dalreria.reader.http.api.SyncBookApi
import com.dalreria.reader.repository.BookRepository
import util.ToastUtils
import util.LogUtils

object BookRecordSyncManager {

    /**
     * Created on first use and shared by the background upload task and SyncPostRunnable.
     */
    val api by lazy { SyncBookApi() }

    /**
     * Each run makes at most one upload call. A failed upload leaves the records queued for a
     * later run. With no queued records, the run goes straight to the shelf sync.
     */
    private val uploadRecordsRunnable = Runnable {
        val start = System.currentTimeMillis()
        val list = BookRepository.loadRecords()
        if (AppUtils.isEmpty(list)) {
            syncBooks()
        } else {
            // isFinal is true for at most 10 records. For example, 8 queued records are sent with
            // isFinal true and, on success, lead to syncBooks. With 25 records, all are sent with
            // isFinal false and deleted on success, and no shelf sync happens in this run.
            val isFinal = list!!.size <= 10
            val isSuccess = api.uploadRecords(JSON.toJSONString(list), isFinal)
            // the server has the records now: drop them from the queue
            if (isSuccess) list.forEach { BookRepository.deleteRecord(it) }
            if (isFinal && isSuccess) {
                syncBooks()
            }
        }

        // The elapsed time covers the whole run, including any shelf sync.
        LogUtils.debug("BookRecordSyncManager", "sync books time used ${(System.currentTimeMillis() - start)}")
    }

    /**
     * Returns without changes when the fetch gives null. Otherwise it converts every shelf model
     * into a CollBookBean before touching local storage.
     */
    private fun syncBooks() {
        val models = api.fetchShelfBooks()
        if (null != models) {
            val remoteCollBooks = ArrayList<CollBookBean>(models.size)
            for (model in models) {
                remoteCollBooks.add(CollBookBean.fromBookBean(model.book, model.customerBook))
            }

            // 仅当本地记录为空时同步书籍
            val localRecords = BookRepository.loadRecords()
            // Records are reloaded here rather than reused from the upload step, so a non-empty
            // queue at this point leaves the local shelf untouched and the remote list is dropped.
            if (AppUtils.isEmpty(localRecords)) {
                try {
                    // 根据更新时间进行书籍删除
                    val localCollBooks = BookRepository.loadCollBooks()
                    if (null != localCollBooks) {
                        for (localCollBook in localCollBooks.filterNotNull()) {
                            val list = ArrayList<CollBookBean>()
                            for (remoteCollBook in remoteCollBooks) {
                                // Collects every remote entry with the same id as this local book,
                                // so duplicate remote ids are each compared below.
                                if (remoteCollBook.id == localCollBook.id) {
                                    list.add(remoteCollBook)
                                }
                            }

                            for (remoteCollBook in list) {
                                // Only a strictly newer remote time removes the book; equal
                                // contentUpdateTime keeps the local row at this step.
                                if (remoteCollBook.contentUpdateTime > localCollBook.contentUpdateTime) {
                                    BookRepository.removeCollBook(remoteCollBook.id)
                                }
                            }
                        }
                    }

                    // 清空书籍，保存最新的书籍列表
                    BookRepository.clearCollBooks()
                    // The full remote list is saved after the clear, so local books missing from
                    // the server are gone afterwards.
                    BookRepository.saveCollBooks(remoteCollBooks)
                } catch (e: Exception) {
                    // Any failure is printed and swallowed, so the shelf may be left cleared or
                    // only partly saved, and the caller sees no error.
                    e.printStackTrace()
                }

            }
        }

    }

    /**
     * Locked on the object. The first call only sets db_update in the sp_book prefs and starts no
     * upload. Every later call posts the upload task through AppConfig.postTask.
     */
    @Synchronized
    fun upgradeDatabase() {
        val settings = AppUtils.getPrefs("sp_book")
        val hasUpgrade = settings.getBoolean("db_update", false)
        if (!hasUpgrade) {
            AppUtils.getPrefs("sp_book").edit {
                putBoolean("db_update", true)
            }
        } else {
            AppConfig.postTask(uploadRecordsRunnable)
        }
    }

    /**
     * An Activity must be current, since the dialog is built from AppConfig.getCurrentActivity().
     * The lock covers only building the dialog and posting the task, not the sync itself.
     */
    fun syncWithProgress(callback: SyncCallback) {
        synchronized(this) {
            val context = AppConfig.getCurrentActivity()
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null)
            val dialog = LoadingDialog(context, R.style.MyDialogStyle)
            view.findViewById<TextView>(R.id.tipTextView).text = "正在同步书籍"
            dialog.setContentView(view)
            // Neither the back key nor outside taps close the dialog, so it stays open until
            // SyncResultRunnable dismisses it.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()

            AppConfig.postTask(SyncPostRunnable(dialog, callback))
        }
    }

    /**
     * onFinish carries no result, so callers learn only that the sync ended.
     */
    interface SyncCallback {
        @MainThread
        fun onFinish()
    }

    /**
     * Unlike syncBooks, it ignores queued records and update times, and it always replaces the
     * whole shelf when the fetch succeeds.
     */
    class SyncPostRunnable internal constructor(val dialog: LoadingDialog, val callback: SyncCallback) : Runnable {

        override fun run() {
            val models = BookRecordSyncManager.api.fetchShelfBooks()
            // When the fetch returns null, result 1 is posted so the dialog still closes.
            if (null != models) {
                val remoteCollBooks = ArrayList<CollBookBean>(models.size)
                for (model in models) {
                    remoteCollBooks.add(CollBookBean.fromBookBean(model.book, model.customerBook))
                }

                try {
                    BookRepository.clearCollBooks()
                    // Detaches the entities the DAO holds after the clear and before the new list
                    // is saved.
                    BookRepository.mLocalSource.mCollBookDao.detachAll()
                    BookRepository.saveCollBooks(remoteCollBooks)
                    // Result 0 is posted only when the clear and the save both return without an
                    // exception.
                    ToastUtils.mainHandler.post(SyncResultRunnable(0, this))
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.mainHandler.post(SyncResultRunnable(1, this))
                }

            } else {
                ToastUtils.mainHandler.post(SyncResultRunnable(1, this))
            }
        }
    }

    /**
     * Runs on the main thread once a sync with progress ends: closes the dialog and tells the
     * callback. Result 0 means the shelf was replaced, 1 that the sync failed.
     */
    class SyncResultRunnable(val result: Int, val postRunnable: SyncPostRunnable) : Runnable {
        override fun run() {
            postRunnable.dialog.dismiss()
            postRunnable.callback.onFinish()
        }
    }

}
