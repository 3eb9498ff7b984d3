/*
 * Forwards a click on a search result row to the presenter's item-click function, passing the book
 * bound to that row.
 */
package app.search.item;

import android.view.View;

import com.dalreria.reader.bean.BookBean;

public final class BookClickListener implements View.OnClickListener {
    public final BookBean book;
    public final SearchResultPresenter presenter;

    @Override
    public final void onClick(View view) {
        this.presenter.getOnItemClick().invoke(this.book);
    }

    public BookClickListener(BookBean book, SearchResultPresenter presenter) {
        this.book = book;
        this.presenter = presenter;
    }
}
