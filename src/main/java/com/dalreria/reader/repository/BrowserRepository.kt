/*
 * Reads browser records from the app's shared database session and splits them by their Favorite
 * flag into favorites and history. Each list is ordered newest first by UpdateTime.
 */
package com.dalreria.reader.repository

import app.db.ReaderDaoSession
import app.db.manager.DatabaseManager
import com.dalreria.reader.bean.BrowserRecordBean
import com.dalreria.reader.dao.BrowserRecordBeanDao

object BrowserRepository {
    val daoSession: ReaderDaoSession by lazy { DatabaseManager.getInstance().daoSession }

    fun getFavorites(): List<BrowserRecordBean>? {
        // Detaching first means the results are loaded from current rows and do not reuse cached
        // instances.
        daoSession.browserRecordDao.detachAll()
        return daoSession.browserRecordDao
            .queryBuilder()
            .where(BrowserRecordBeanDao.Properties.Favorite.eq(true))
            .orderDesc(BrowserRecordBeanDao.Properties.UpdateTime)
            .list()
    }

    fun getHistory(): List<BrowserRecordBean>? {
        daoSession.browserRecordDao.detachAll()
        // Same query with Favorite false, so a record moves between the two lists only when that
        // flag changes.
        return daoSession.browserRecordDao
            .queryBuilder()
            .where(BrowserRecordBeanDao.Properties.Favorite.eq(false))
            .orderDesc(BrowserRecordBeanDao.Properties.UpdateTime)
            .list()
    }
}
