package app.ui.shelf;

import com.dalreria.reader.bean.CollBookBean;
import com.dalreria.reader.repository.BookRepository;
import com.dalreria.reader.ui.bookshelf.ShelfViewModel;

import java.util.List;

public final class LoadShelfBooksTask implements Runnable {

    public final ShelfViewModel viewModel;

    public LoadShelfBooksTask(ShelfViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        List<CollBookBean> books = BookRepository.INSTANCE.loadLocalCollBooks();
        viewModel.collBooks.postValue(books);
    }
}
