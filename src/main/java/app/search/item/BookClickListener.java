package app.search.item;

import android.view.View;

import com.dalreria.reader.bean.BookBean;

public final class BookClickListener implements View.OnClickListener {
    public final BookBean book;
    public final SearchResultPresenter handler;

    @Override
    public final void onClick(View view) {
        SearchResultPresenter presenter = this.handler;
        BookBean it = this.book;
        presenter.getOnItemClick().invoke(it);
    }

    public BookClickListener(BookBean book, SearchResultPresenter handler) {
        this.book = book;
        this.handler = handler;
    }
}
