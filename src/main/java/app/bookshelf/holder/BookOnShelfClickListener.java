/*
 * Forwards a click on a bookshelf item to the holder's itemClicked callback, passing the book
 * captured when the listener was built.
 */
package app.bookshelf.holder;

import android.view.View;

import com.dalreria.reader.bean.CollBookBean;

public final class BookOnShelfClickListener implements View.OnClickListener {
    public final CollBookBean book;
    public final BookOnShelfHolder holder;

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Runs the callback with the book, not the clicked view, so the receiver knows which shelf
        // entry was chosen.
        this.holder.itemClicked.invoke(this.book);
    }

    public BookOnShelfClickListener(CollBookBean collBookBean, BookOnShelfHolder bookOnShelfHolder) {
        this.book = collBookBean;
        this.holder = bookOnShelfHolder;
    }
}
