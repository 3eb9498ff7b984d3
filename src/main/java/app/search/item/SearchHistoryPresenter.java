/*
 * Binds a search history row: it shows the entry's name and wires two clicks, one on the row and
 * one on its close icon. Each click goes through a ViewClickListener built with this presenter and
 * the item. The presenter holds the two functions given at construction, viewClick and closeClick.
 */
package app.search.item;

import kotlin.jvm.internal.Intrinsics;

import android.widget.ImageView;
import android.widget.TextView;

import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.reader.R;
import com.dalreria.reader.ui.bookstore.search.mvp.SearchHistoryItemModel;
import com.dalreria.reader.ui.bookstore.search.mvp.SearchHistoryItemView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import mvp.BasePresenter;

import unnamed.ViewClickListener;

public final class SearchHistoryPresenter extends BasePresenter<SearchHistoryItemView, BaseModel> {
    public final Function1<String, Unit> closeClick;
    public final Function1<String, Unit> viewClick;

    @Override
    public void bind(BaseModel model) {
        SearchHistoryItemModel item = (SearchHistoryItemModel)model;
        if (item != null) {
            TextView nameView = (TextView) ((SearchHistoryItemView)this.view).findCachedViewById(R.id.name);
            nameView.setText(item.getName());
            // The row and the close icon get separate listener objects that differ only in their
            // first argument, 0 for the row and 1 for the close icon.
            this.view.setOnClickListener(new ViewClickListener(0, this, item));
            ((ImageView) this.view.findCachedViewById(R.id.close)).setOnClickListener(new ViewClickListener(1, this, item));
        }

    }

    public SearchHistoryPresenter(SearchHistoryItemView view, Function1<? super String, Unit> viewClick, Function1<? super String, Unit> closeClick) {
        super(view);
        // The arguments are checked in the order view, viewClick, closeClick, and the first null
        // one throws with its own name in the Kotlin error message.
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        } else if (viewClick == null) {
            Intrinsics.checkNotNullParameter(viewClick, "viewClick");
            throw null;
        } else if (closeClick == null) {
            Intrinsics.checkNotNullParameter(closeClick, "closeClick");
            throw null;
        } else {
            // The casts drop the wildcard so that the functions fit the exact type of the fields.
            this.viewClick = (Function1)viewClick;
            this.closeClick = (Function1)closeClick;
        }
    }
}
