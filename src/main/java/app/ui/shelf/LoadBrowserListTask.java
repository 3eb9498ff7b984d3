/*
 * Loads either the favourite or the history browser records, depending on the flag, and posts the
 * chosen list to the view model's browserRecords.
 */
package app.ui.shelf;

import com.dalreria.reader.repository.BrowserRepository;
import com.dalreria.reader.ui.bookshelf.ShelfViewModel;

public final class LoadBrowserListTask implements Runnable {

    public final ShelfViewModel viewModel;
    public final boolean favorites;

    public LoadBrowserListTask(ShelfViewModel viewModel, boolean favorites) {
        this.viewModel = viewModel;
        this.favorites = favorites;
    }

    @Override
    public final void run() {
        // Both cases feed the same LiveData, so observers see only the latest list requested.
        if (favorites) {
            viewModel.getBrowserRecords().postValue(BrowserRepository.INSTANCE.getFavorites());
        } else {
            viewModel.getBrowserRecords().postValue(BrowserRepository.INSTANCE.getHistory());
        }
    }
}
