package app.ui.shelf;

import com.dalreria.reader.repository.BrowserRepository;
import com.dalreria.reader.ui.bookshelf.ShelfViewModel;

public final class LoadBrowserListTask implements Runnable {

    public final ShelfViewModel viewModel;
    public final boolean fromLocal;

    public LoadBrowserListTask(ShelfViewModel viewModel, boolean fromLocal) {
        this.viewModel = viewModel;
        this.fromLocal = fromLocal;
    }

    @Override
    public final void run() {
        if (fromLocal) {
            viewModel.browserRecords.postValue(BrowserRepository.INSTANCE.getFavorites());
        } else {
            viewModel.browserRecords.postValue(BrowserRepository.INSTANCE.getHistory());
        }
    }
}
