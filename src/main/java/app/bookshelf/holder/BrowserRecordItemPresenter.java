/*
 * Binds a browsing-record bean to its list row: it fills the title and URL text views and installs
 * a BrowserRecordClickListener, which routes taps to the itemClicked callback held here.
 */
package app.bookshelf.holder;

import android.widget.TextView;

import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.reader.R;
import com.dalreria.reader.bean.BrowserRecordBean;
import com.dalreria.reader.ui.bookshelf.mvp.BrowserRecordItemView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import mvp.BasePresenter;

public final class BrowserRecordItemPresenter extends BasePresenter {

    public final Function1<String, Unit> itemClicked;

    public BrowserRecordItemPresenter(BrowserRecordItemView view, Function1<? super String, Unit> itemClicked) {
        super(view);
        // The unchecked cast only narrows the declared type: a function that accepts a supertype
        // of String accepts any String passed to it.
        this.itemClicked = (Function1<String, Unit>) itemClicked;
    }

    @Override
    public void bind(BaseModel baseModel) {
        BrowserRecordBean bean = (BrowserRecordBean) baseModel;
        // A null model leaves the row untouched, including any click listener an earlier bind
        // installed.
        if (bean != null) {
            TextView textView = (TextView) ((BrowserRecordItemView) this.view).findCachedView(R.id.title);
            textView.setText(bean.getTitle());
            textView = (TextView) ((BrowserRecordItemView) this.view).findCachedView(R.id.url);
            textView.setText(bean.getUrl());
            ((BrowserRecordItemView) this.view).setOnClickListener(new BrowserRecordClickListener(this, bean));
        }
    }
}
