/*
 * Opens the search screen with an empty initial query when the search bar is tapped, taking the
 * context from the owning hot-words holder's view, then reports a tracking event.
 */
package app.bookstore.holder;

import android.content.Context;
import android.view.View;

import com.dalreria.reader.ui.bookstore.search.SearchBookActivity;

import app.permission.guide.ReaderUtils;

public final class SearchClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        Context context = this.holder.view.getContext();
        SearchBookActivity.Companion.start(context, "");
        ReaderUtils.reportEvent("");
    }

    public SearchClickListener(HotWordsHolder holder) {
        super();

        this.holder = holder;
    }

    public final HotWordsHolder holder;
}
