/*
 * Binds a search row by making the whole row clickable, handing the item and this presenter to a
 * listener that opens the browser for the item's keywords.
 */
package app.search.item;

import kotlin.jvm.internal.Intrinsics;

import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.reader.ui.bookstore.search.bean.SearchBdModel;
import com.dalreria.reader.ui.bookstore.search.mvp.SearchBdItemView;

import mvp.BasePresenter;

public final class SearchBdPresenter extends BasePresenter<SearchBdItemView, BaseModel> {
    @Override
    public void bind(BaseModel model) {
        SearchBdModel item = (SearchBdModel)model;
        // A null model attaches nothing, so any earlier listener stays on the row.
        if (item != null) {
            this.view.setOnClickListener(new SearchBdClickListener(item, this));
        }

    }

    public SearchBdPresenter(SearchBdItemView view) {
        // A null view fails the Kotlin null check and throws.
        super(view);
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
    }
}
