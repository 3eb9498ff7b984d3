package app.ui.shelf;

import app.db.ReaderDaoSession;

import com.dalreria.reader.repository.BrowserRepository;
import com.dalreria.reader.ui.bookshelf.ShelfViewModel;

import java.util.List;

public final class DeleteBooksTask implements Runnable {

    public final ShelfViewModel viewModel;
    public final List books;

    public DeleteBooksTask(ShelfViewModel viewModel, List books) {
        this.viewModel = viewModel;
        this.books = books;
    }

    @Override
    public final void run() {
        ReaderDaoSession daoSession = BrowserRepository.INSTANCE.getDaoSession();
        daoSession.browserRecordDao.deleteInTx(books);
        viewModel.deleteEvent.postValue(true);
    }
}
