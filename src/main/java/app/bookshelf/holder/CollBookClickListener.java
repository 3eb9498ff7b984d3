/*
 * Forwards a click on a collected-book item to the presenter's itemClicked callback, passing the
 * book it was built with.
 */
package app.bookshelf.holder;

import android.view.View;

import com.dalreria.reader.bean.CollBookBean;

public final class CollBookClickListener implements View.OnClickListener {
    public final CollBookBean book;
    public final CollBookItemPresenter holder;

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // The book comes from construction time, so the listener must be rebuilt whenever the item
        // is bound to a different book.
        this.holder.itemClicked.invoke(this.book);
    }

    public CollBookClickListener(CollBookBean collBookBean, CollBookItemPresenter collBookItemPresenter) {
        this.book = collBookBean;
        this.holder = collBookItemPresenter;
    }
}
