/*
 * Opens MainActivity from the shelf's go-to-book-store item and then reports a click event.
 */
package app.bookshelf.holder;

import android.view.View;

import com.dalreria.reader.main.MainActivity;
import com.dalreria.reader.ui.bookshelf.mvp.ShelfGotoBookStoreItemView;

import app.permission.guide.ReaderUtils;

public final class GotoBookStoreClickListener implements View.OnClickListener {
    public final ShelfGotoBookStorePresenter presenter;

    public GotoBookStoreClickListener(ShelfGotoBookStorePresenter shelfGotoBookStorePresenter) {
        this.presenter = shelfGotoBookStorePresenter;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.Companion companion = MainActivity.Companion;
        // The context is taken from the presenter's view at click time, and the 0 and false
        // arguments go to MainActivity.Companion.start as given.
        companion.start(((ShelfGotoBookStoreItemView) presenter.view).getContext(), 0, false);
        ReaderUtils.reportEvent("书架-点击去书城");
    }
}
