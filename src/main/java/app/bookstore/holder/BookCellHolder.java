/*
 * Binds a book to a cell view, showing its cover and name, and makes the cell open the book detail
 * route on tap. The holder keeps an event name and extra properties from construction. At click
 * time the nested listener reads them back through its holder reference and merges them with the
 * book's id and name into the properties sent to the detail screen.
 */
package app.bookstore.holder;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalreria.android.ui.widget.ShiwenRoundCornerImageView;
import com.dalreria.reader.R;
import com.dalreria.reader.bean.BookBean;
import com.dalreria.reader.ui.bookstore.mvp.view.BookCellView;

import java.util.HashMap;
import java.util.Map;

import mvp.BasePresenter;

public final class BookCellHolder extends BasePresenter<BookCellView, BookBean> {

    /**
     * Forwarded to the detail route under ex|event_name.
     */
    public final String eventName;
    /**
     * May be null, in which case clicks send only the book fields.
     */
    public final Map<String, Object> extras;

    @Override
    public void bind(BookBean bookBean) {
        // A null book leaves the cell's previous content and listener in place.
        if (bookBean != null) {
            ((ShiwenRoundCornerImageView) ((BookCellView) this.view)
                    .findCachedViewById(R.id.bookLogo))
                    .loadImage(bookBean.getCoverUrl(), 0);

            ((TextView) ((BookCellView) this.view)
                    .findCachedViewById(R.id.bookName))
                    .setText(bookBean.getName());

            this.view
                    .setOnClickListener(
                            new BookCellHolder.BookClickListener(bookBean, this)
                    );
        }

    }

    public BookCellHolder(BookCellView view, String eventName,
                          Map<String, ? extends Object> extras) {
        super(view);

        this.eventName = eventName;
        // An unchecked cast, so the caller's map is stored as given, not copied.
        this.extras = (Map<String, Object>) extras;
    }

    public static final class BookClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {
            // A fresh map is built per click, so the holder's extras are never modified.
            Map<String, Object> properties = new HashMap<>();
            Map<String, Object> extras = holder.extras;
            if (extras != null) {
                properties.putAll(extras);
            }

            // The book fields are put after the extras, so they override extras with the keys
            // bookId or bookName. The id is sent as a string here but as a long under bookID.
            properties.put("bookId", String.valueOf(book.getId()));
            properties.put("bookName", book.getName());

            Postcard postcard = ARouter.getInstance()
                    .build("/book/detail")
                    .withLong("bookID", book.getId())
                    .withString("bookName", book.getName())
                    .withString("ex|event_name", holder.eventName)
                    .withObject("ex|event_properties", (Object) properties);
            postcard.navigation();
        }

        /**
         * Creates a click listener for the book
         *
         * @param book The book to open details for when clicked
         * @param holder The holder reference to access extras and event name
         */
        public BookClickListener(BookBean book, BookCellHolder holder) {
            super();

            this.book = book;
            this.holder = holder;
        }

        public final BookBean book;

        public final BookCellHolder holder;
    }
}
