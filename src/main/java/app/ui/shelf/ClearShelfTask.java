/*
 * Deletes every browse-record row whose Favorite flag is false, keeping favourites. It then posts
 * true on the view model's edit event so observers can refresh.
 */
package app.ui.shelf;

import app.db.manager.DatabaseManager;

import com.dalreria.reader.dao.BrowserRecordBeanDao;

import com.dalreria.reader.ui.bookshelf.ShelfViewModel;

public final class ClearShelfTask implements Runnable {

    public final ShelfViewModel viewModel;

    public ClearShelfTask(ShelfViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        // The greenDAO bulk delete runs as one SQL statement and leaves already-loaded entity
        // objects attached in the session.
        DatabaseManager manager = DatabaseManager.getInstance();
        // only the browse history: the favourites are the same table's other rows
        manager.daoSession.browserRecordDao.queryBuilder()
                .where(BrowserRecordBeanDao.Properties.Favorite.eq(false))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        this.viewModel.getEditEvent().postValue(true);
    }
}
