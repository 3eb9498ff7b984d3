package app.bookstore.holder;

import android.content.Context;
import android.view.View;

import com.dalreria.reader.ui.bookstore.mvp.model.SearchModel;
import com.dalreria.reader.ui.bookstore.mvp.view.SearchView;
import com.dalreria.reader.ui.bookstore.search.SearchBookActivity;

import app.permission.guide.ReaderUtils;

public final class SearchClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        SearchBookActivity.Companion companion = SearchBookActivity.companion;
        Context context = ((SearchView) this.holder.view).getContext();
        SearchBookActivity.Companion.start$default(companion, context, (String) null, 2);
        ReaderUtils.reportEvent("");
    }

    public SearchClickListener(HotWordsHolder holder, SearchModel model) {
        super();

        this.holder = holder;
    }

    public final HotWordsHolder holder;
}
