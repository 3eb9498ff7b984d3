package app.ui.shelf;

import a0.p.b.o;

import app.db.manager.DatabaseManager;

import com.dalreria.reader.ui.bookshelf.ShelfViewModel;

public final class ClearShelfTask implements Runnable {

    public final ShelfViewModel viewModel;

    public ClearShelfTask(ShelfViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        DatabaseManager manager = DatabaseManager.getInstance();
        o.a(manager, "DaoDbHelper.getInstance()");
        o.a(manager.daoSession, "DaoDbHelper.getInstance().session");
        manager.daoSession.browserRecordDao
                .deleteAll();
        this.viewModel.editEvent.postValue(true);
    }
}
