/*
 * On a click, opens the book browser with the model's keywords, using the presenter's item view as
 * the context. It then reports an event with those same keywords under the query key.
 */
package app.search.item;

import android.view.View;
import android.widget.TextView;

import java.util.Map;

import app.permission.guide.ReaderUtils;
import util.ArrayUtils;

import com.dalreria.reader.ui.bookstore.BookBrowserActivity;
import com.dalreria.reader.ui.bookstore.search.bean.SearchBdModel;
import com.dalreria.reader.ui.bookstore.search.mvp.SearchBdItemView;

import kotlin.Pair;

public final class SearchBdClickListener implements View.OnClickListener {
    public final SearchBdModel model;
    public final SearchBdPresenter presenter;

    @Override
    public final void onClick(View view) {
        TextView itemView = (SearchBdItemView)this.presenter.view;
        // The browser is started before the event is reported, so an exception from starting it
        // means the event is never sent.
        BookBrowserActivity.startBrowser(itemView.getContext(), null, this.model.getKeywords());
        String keywords = this.model.getKeywords();
        Map params = ArrayUtils.toMap(new Pair("query", keywords));
        ReaderUtils.reportEventWithParams("", params);
    }

    public SearchBdClickListener(SearchBdModel model, SearchBdPresenter presenter) {
        this.model = model;
        this.presenter = presenter;
    }
}
