/*
 * Click handler for the single-image book-flow card that opens the reader screen through ARouter.
 * It passes the book id and a map that merges the holder's event properties with parameters built
 * from the book.
 */
package app.bookshelf.holder;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalreria.reader.bean.BookBean;

import java.util.HashMap;

import app.book.event.ClickEventInfo;
import app.permission.guide.ReaderUtils;

public final class OneImageClickListener implements View.OnClickListener {
    public final BookBean book;
    public final BookFlowOneImageHolder holder;

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Built anew per click; the holder's properties are copied in, never modified.
        HashMap params = new HashMap();
        ClickEventInfo eventInfo = this.holder.eventInfo;
        if (!(eventInfo == null || eventInfo.eventProperties == null)) {
            params.putAll(eventInfo.eventProperties);
        }
        BookBean bookBean = this.book;
        // Put in last, so these book values win over event properties that use the same keys.
        params.putAll(ReaderUtils.buildBookParams(bookBean.getId(), bookBean.getName()));
        // Unlike the detail route, only the book id is sent, not the name; the event name is null
        // when the holder has no eventInfo.
        ARouter.getInstance().build("/book/reader").withLong("bookID", this.book.getId()).withString("ex|event_name", this.holder.eventInfo == null ? null : this.holder.eventInfo.eventName).withObject("ex|event_properties", params).navigation();
    }

    public OneImageClickListener(BookBean bookBean, BookFlowOneImageHolder bookFlowOneImageHolder) {
        this.book = bookBean;
        this.holder = bookFlowOneImageHolder;
    }
}
