/*
 * Opens the reader route for a collected book on tap, passing its id as bookID, and then reports a
 * tracking event built from the book's id and name.
 */
package app.bookstore.holder;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalreria.reader.bean.CollBookBean;

import app.permission.guide.ReaderUtils;

public final class CollBookClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        ARouter.getInstance().build("/book/reader").withLong("bookID", this.book.getId()).navigation();
        ReaderUtils.reportEventWithParams("", ReaderUtils.buildBookParams(this.book.getId(), this.book.getName()));
    }

    public CollBookClickListener(CollBookBean book) {
        super();
        this.book = book;
    }

    public final CollBookBean book;
}
