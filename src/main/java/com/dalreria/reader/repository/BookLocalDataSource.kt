/*
 * Local store for books, reading records and chapters, using greenDAO DAOs taken lazily from one
 * DatabaseManager session. Several methods call detachAll on a DAO before they query or write, so
 * the DAO's identity cache does not hand back stale entities. The chapter delete clears that cache
 * afterward instead, because its delete statement leaves cached entities in place.
 */
package com.dalreria.reader.repository

import app.db.ReaderDaoSession
import app.db.manager.DatabaseManager
import com.dalreria.reader.bean.BookRecordBean
import com.dalreria.reader.bean.CollBookBean
import com.dalreria.reader.dao.BookChapterBeanDao
import com.dalreria.reader.dao.BookRecordBeanDao
import com.dalreria.reader.dao.CollBookBeanDao

class BookLocalDataSource {

    /**
     * The session and each DAO are fetched on first use only, so building this class does not open
     * the database.
     */
    val mSession: ReaderDaoSession by lazy { DatabaseManager.getInstance().daoSession }
    val mCollBookDao: CollBookBeanDao by lazy { mSession.collBookDao }
    val mBookChapterDao: BookChapterBeanDao by lazy { mSession.bookChapterDao }
    val bookRecordDao: BookRecordBeanDao by lazy { mSession.bookRecordDao }

    fun getCollBookById(bookId: Long): CollBookBean {
        // Cached entities are dropped first, so this row is read fresh from the database.
        mCollBookDao.detachAll()
        // uniqueOrThrow throws when no row has this id, so callers get either a bean or an
        // exception, never null.
        return mCollBookDao.queryBuilder()
            .where(CollBookBeanDao.Properties.Id.eq(bookId))
            .uniqueOrThrow()
    }

    /**
     * 获取所有的书籍记录信息
     *
     * @return 按客户端更新时间升序排列的书籍记录
     */
    fun getAllBookRecords(): List<BookRecordBean> {
        return mSession.bookRecordDao.queryBuilder().orderAsc(BookRecordBeanDao.Properties.ClientUpdateTime).list()
    }

    /**
     * 获取书架上的书籍
     *
     * @return 在书架上的小说
     */
    fun getShelfBooks(): List<CollBookBean> {
        mCollBookDao.detachAll()
        // 按照书架更新时间倒序返回。
        return mCollBookDao.queryBuilder()
            .where(CollBookBeanDao.Properties.OnShelf.eq(true))
            .orderDesc(CollBookBeanDao.Properties.ShelfUpdateTime).list()
    }

    /**
     * 获取最近阅读（10）的小说
     *
     * @return 最近阅读的书籍
     */
    fun getRecentBooks(): List<CollBookBean> {
        // 按照阅读记录更新时间倒序排序
        return mCollBookDao.queryBuilder()
            .where(CollBookBeanDao.Properties.OnRecord.eq(true))
            .orderDesc(CollBookBeanDao.Properties.RecordUpdateTime)
            .limit(10)
            .list()
    }

    /**
     * 保存CollBook
     */
    fun saveCollBooks(list: List<CollBookBean>) {
        // Entities whose keys are already in the table replace those rows, and the whole batch
        // runs in one transaction.
        mCollBookDao.detachAll()
        // 批量保存
        mCollBookDao.insertOrReplaceInTx(list)
    }

    /**
     * Removes every chapter row for the book, for example before a new chapter list is stored.
     */
    fun deleteChaptersByBookId(bookId: Long) {
        // 删除原先存在的数据
        mBookChapterDao.queryBuilder()
            .where(BookChapterBeanDao.Properties.BookId.eq(bookId))
            .buildDelete()
            .executeDeleteWithoutDetachingEntities()
        // 数据更改后，解除缓存。
        mBookChapterDao.detachAll()
    }
}
