/*
 * Opens the book detail route for a hot-list book on tap. It passes the book's id and name along
 * with a tracking map of module id, topic id, book id and book name, taken from the book and its
 * hot-book model.
 */
package app.bookstore.holder;

import android.view.View;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalreria.reader.bean.BookBean;
import com.dalreria.reader.ui.bookstore.mvp.model.HotBookModel;

import java.util.HashMap;
import java.util.Map;

public final class HotBookClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        Map map = new HashMap();
        map.put("moduleId", this.model.getModuleId());
        map.put("topicId", this.model.getTopicId());
        // The id goes into the tracking map as a string, while the route receives it as a long.
        map.put("bookId", String.valueOf(this.book.getId()));
        map.put("bookName", this.book.getName());
        Postcard postcard = ARouter.getInstance().build("/book/detail").withLong("bookID", this.book.getId());
        postcard.withString("bookName", this.book.getName())
                .withString("ex|event_name", "")
                .withObject("ex|event_properties", map)
                .navigation();
    }

    public HotBookClickListener(BookBean book, HotBookModel model) {
        super();
        this.book = book;
        this.model = model;
    }

    public final BookBean book;

    public final HotBookModel model;
}
