package app.search.item;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.reader.ui.bookstore.search.bean.SearchBdModel;
import com.dalreria.reader.ui.bookstore.search.mvp.SearchBdItemView;

import mvp.BasePresenter;

public final class SearchBdPresenter extends BasePresenter<SearchBdItemView, BaseModel> {
    @Override
    public void bind(BaseModel model) {
        SearchBdModel module = (SearchBdModel)model;
        if (module != null) {
            ((SearchBdItemView)this.view).setOnClickListener((View.OnClickListener)(new SearchBdClickListener(module, this)));
        }

    }

    public SearchBdPresenter(SearchBdItemView view) {
        super(view);
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
    }
}
