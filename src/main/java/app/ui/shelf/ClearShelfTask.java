package app.ui.shelf;

import kotlin.jvm.internal.Intrinsics;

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
        Intrinsics.checkNotNullExpressionValue(manager, "DaoDbHelper.getInstance()");
        Intrinsics.checkNotNullExpressionValue(manager.daoSession, "DaoDbHelper.getInstance().session");
        manager.daoSession.browserRecordDao
                .deleteAll();
        this.viewModel.getEditEvent().postValue(true);
    }
}
