/*
 * Moves book data between a local database source and a remote HTTP source, all through one shared
 * object whose synchronized methods lock the same instance. Reads usually try the local store
 * first and go to the server when the store is empty or fails. getChapters gets unlock data from
 * fetchGoodBean and a chapter list, then saveChapterList sets each chapter's flag from that data
 * and stores the list. Many methods print errors and return null, an empty list or zero instead of
 * throwing.
 */
package com.dalreria.reader.repository

import app.book.BookPrefs
import app.common.reader.config.values.Constant
import app.permission.guide.ReaderUtils
import com.dalreria.android.core.api.exception.ApiException
import com.dalreria.android.core.api.exception.HttpException
import com.dalreria.android.core.api.exception.InternalException
import com.dalreria.reader.bean.BookChapterBean
import com.dalreria.reader.bean.BookRecordBean
import com.dalreria.reader.bean.CollBookBean
import com.dalreria.reader.bean.GoodBean
import com.dalreria.reader.dao.BookChapterBeanDao
import com.dalreria.reader.dao.CollBookBeanDao
import com.dalreria.reader.ui.bookshelf.model.ShelfModel
import util.AppUtils
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.util.BitSet

object BookRepository {
    /**
     * Built on first use and used only inside this object, for the unlock request, the shelf
     * request and chapter list fetches.
     */
    private val mRemoteSource: BookRemoteDataSource by lazy { BookRemoteDataSource() }
    /**
     * Public so other code can reach its DAOs and session directly, outside this object's lock.
     */
    val mLocalSource: BookLocalDataSource by lazy { BookLocalDataSource() }

    @Synchronized
    fun saveChapters(chapterList: List<BookChapterBean>) {
        // Inserts the whole list in one transaction, replacing rows that have the same key.
        mLocalSource.mSession.bookChapterDao.insertOrReplaceInTx(chapterList)
    }

    @Synchronized
    fun saveRecord(recordBean: BookRecordBean) {
        try {
            // A failed write is only printed, so the caller gets no signal.
            mLocalSource.bookRecordDao.insertOrReplace(recordBean)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Returns null when any of the three API exceptions is thrown; getChapters treats that null as
     * a reason to stop and return null.
     */
    fun fetchGoodBean(bookId: Long): GoodBean? {
        var goodBean: GoodBean? = null
        try {
            goodBean = mRemoteSource.api.httpGet(
                "/api/open/customer-book-unlock?bookId=$bookId",
                GoodBean::class.java
            )
        } catch (e: InternalException) {
            e.printStackTrace()
        } catch (e: ApiException) {
            e.printStackTrace()
        } catch (e: HttpException) {
            e.printStackTrace()
        }
        return goodBean
    }

    /**
     * 加载书籍
     */
    @Synchronized
    fun loadCollBooks(): List<CollBookBean>? {
        // The local shelf is used when it holds at least one book; an empty result or an exception
        // falls through to the server request.
        try {
            val collBooks: List<CollBookBean> =
                mLocalSource.getShelfBooks()
            if (AppUtils.isNotEmpty(collBooks)) {
                return collBooks
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // Books built from the server are not saved here; when the request fails this list stays
        // empty, so the method returns an empty list there and not null.
        val list: MutableList<CollBookBean> = ArrayList()

        var modelList: List<ShelfModel>? = null
        try {
            val coreHttpData = mRemoteSource.api.httpGet("/api/open/customer-book/list-shelf")
            modelList = coreHttpData.getDataArray(
                "data.itemList", ShelfModel::class.java
            )
        } catch (e: ApiException) {
            e.printStackTrace()
        } catch (e: HttpException) {
            e.printStackTrace()
        } catch (e: InternalException) {
            e.printStackTrace()
        }

        if (modelList != null) {
            for (model in modelList) {
                // Each shelf item joins its book and customerBook parts into one bean.
                val collBookBean: CollBookBean = CollBookBean.fromBookBean(
                    model.book, model.customerBook
                )
                list.add(collBookBean)
            }
        }
        return list
    }

    @Synchronized
    fun loadRecords(): List<BookRecordBean>? {
        try {
            // Null here means the read failed, which is different from an empty list of records.
            return mLocalSource.getAllBookRecords()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 加载本地的CollBook
     */
    @Synchronized
    fun loadLocalCollBooks(): List<CollBookBean>? {
        try {
            return mLocalSource.getRecentBooks()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    @Synchronized
    fun saveRecords(list: List<BookRecordBean>) {
        mLocalSource.bookRecordDao.insertOrReplaceInTx(list)
    }

    /**
     * 存储CollBookBean
     *
     * @param books
     */
    @Synchronized
    fun saveCollBooks(books: List<CollBookBean>) {
        mLocalSource.saveCollBooks(books)
    }

    @Synchronized
    fun deleteRecord(recordBean: BookRecordBean) {
        mLocalSource.bookRecordDao.delete(recordBean)
    }

    /**
     * 清空onRecord标志
     */
    @Synchronized
    fun clearOnRecord() {
        // Reads, changes and writes back under the object lock, so no other synchronized call can
        // interleave. Nothing is written when the list is null.
        val collBooks: List<CollBookBean>? =
            mLocalSource.getRecentBooks()
        if (collBooks != null) {
            for (bean in collBooks) {
                bean.isOnRecord = false
            }
            mLocalSource.saveCollBooks(collBooks)
        }
    }

    /**
     * 获取收藏的书籍
     *
     * @param bookId
     */
    @Synchronized
    fun loadCollBook(bookId: Long): CollBookBean? {
        try {
            return mLocalSource.getCollBookById(bookId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 写入缓存
     *
     * @param folderName
     * @param fileName
     * @param content
     */
    @Synchronized
    fun writeFile(folderName: String, fileName: String, content: String) {
        // For example, folder "12" and file "3" give BOOK_CACHE_PATH + "12/3.swr" on a system that
        // uses "/" as the separator.
        val file =
            ReaderUtils.ensureFile(Constant.BOOK_CACHE_PATH + folderName + File.separator + fileName + ".swr")

        var writer: BufferedWriter? = null
        try {
            // FileWriter opened without append truncates the file, so each call replaces earlier
            // content; the finally block closes the writer even when writing fails.
            writer = BufferedWriter(FileWriter(file))
            writer.write(content)
            writer.flush()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            AppUtils.closeQuietly(writer)
        }
    }

    /**
     * 清除收藏
     */
    @Synchronized
    fun clearCollBooks() {
        mLocalSource
            .mCollBookDao.deleteAll()
    }

    /**
     * 存储书籍
     *
     * @param book
     */
    @Synchronized
    fun saveCollBook(book: CollBookBean) {
        mLocalSource
            .mCollBookDao.insertOrReplace(book)
    }

    @Synchronized
    fun getChapters(
        bookId: Long,
        forceUpdate: Boolean,
        canUpdateUnlock: Boolean
    ): List<BookChapterBean>? {
        // Remembers the unlock string once it is fetched, so the empty-list fallback below can
        // skip a second unlock request.
        var ulz: String? = null
        var chapterBeanList: List<BookChapterBean>? = null
        if (forceUpdate) {
            // A failed unlock request ends the whole call with null.
            val goodBean = fetchGoodBean(bookId) ?: return null

            ulz = goodBean.unlock
            if (ulz == null) return null
            // The unlock size is stored in prefs before any chapters are fetched.
            BookPrefs.setUlzCode(goodBean.unlockSize)

            chapterBeanList = mRemoteSource.fetchChapterList(bookId)
            // A null or empty remote list does not return here; control reaches the empty branch
            // below with ulz already set and fetches again.
            if (AppUtils.isNotEmpty(chapterBeanList)) {
                saveChapterList(ulz, chapterBeanList!!)
                return chapterBeanList
            }
        } else {
            // Without forceUpdate, only rows already stored for this book are read.
            chapterBeanList = mLocalSource
                .mBookChapterDao.queryBuilder()
                .where(BookChapterBeanDao.Properties.BookId.eq(bookId))
                .list()
        }
        if (AppUtils.isNotEmpty(chapterBeanList)) {
            // canUpdateUnlock re-fetches the unlock data for a list that already exists and
            // rewrites each chapter's flag.
            if (canUpdateUnlock) {
                val goodBean = fetchGoodBean(bookId) ?: return null

                ulz = goodBean.unlock
                if (ulz == null) return null
                BookPrefs.setUlzCode(goodBean.unlockSize)
                saveChapterList(ulz, chapterBeanList!!)
            }
            return chapterBeanList
        } else {
            // ulz is non-null here only when the forceUpdate path got this far, so the unlock data
            // is fetched just once.
            if (ulz == null) {
                val goodBean = fetchGoodBean(bookId) ?: return null

                ulz = goodBean.unlock
                if (ulz == null) return null
                BookPrefs.setUlzCode(goodBean.unlockSize)
            }
            // A non-null list, even an empty one, is saved and returned. Only a null result gives
            // null.
            chapterBeanList = mRemoteSource.fetchChapterList(bookId)

            if (chapterBeanList != null) {
                saveChapterList(
                    ulz,
                    chapterBeanList
                )
                return chapterBeanList
            }
        }
        return null
    }

    /**
     * The stored chapter chapterId of book bookId, or null when it is not stored.
     */
    fun loadStoredChapter(bookId: Long, chapterId: Long): BookChapterBean? {
        return mLocalSource
            .mBookChapterDao.queryBuilder()
            .where(BookChapterBeanDao.Properties.BookId.eq(bookId), BookChapterBeanDao.Properties.Id.eq(chapterId))
            .unique()
    }

    /**
     * @param ulz              未加锁的章节列表
     * @param chapterBeanList  所有的章节列表
     */
    fun saveChapterList(ulz: String, chapterBeanList: List<BookChapterBean>) {
        // How the string maps to bits is decided in ReaderUtils.
        val set: BitSet = ReaderUtils.decodeBitSet(ulz)
        var i = 0
        for (chapterBean in chapterBeanList) {
            // Bit i goes with the i-th chapter in list order. For example, if bits 0 and 2 are set
            // in a list of three chapters, l becomes false, true, false. Positions past the set's
            // highest bit read as clear, so they give true.
            chapterBean.l = !set[i]
            i++
        }
        // saveChapters takes the object lock even though this method does not.
        saveChapters(chapterBeanList)
    }

    fun countOnShelf(): Long {
        var shelfCount: Long = 0
        try {
            // Clears the session's cached entities for this DAO before counting.
            mLocalSource
                .mCollBookDao.detachAll()
            // Counts rows whose OnShelf flag is true; any exception leaves the count at 0.
            shelfCount = mLocalSource
                .mCollBookDao.queryBuilder()
                .where(CollBookBeanDao.Properties.OnShelf.eq(true))
                .count()
        } catch (ignored: Exception) {
        }
        return shelfCount
    }

    @Synchronized
    fun removeCollBook(bookId: Long) {
        try {
            // Errors are ignored, so the caller cannot tell whether anything was deleted.
            mLocalSource.deleteChaptersByBookId(bookId)
        } catch (ignored: Exception) {
        }
    }
}
