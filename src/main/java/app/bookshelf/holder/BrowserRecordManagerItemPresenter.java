/*
 * Binds a browsing-record bean to its row in the selection-editing list, showing the title, the
 * URL and a check box that mirrors the bean's checked flag. Tapping the row goes to
 * BrowserRecordToggleListener, which flips that flag and calls the select callback kept here so
 * the owner can react to the new selection.
 */
package app.bookshelf.holder;

import android.widget.CheckedTextView;
import android.widget.TextView;

import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.reader.R;
import com.dalreria.reader.bean.BrowserRecordBean;
import com.dalreria.reader.ui.bookshelf.mvp.BrowserRecordManagerItemView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import mvp.BasePresenter;

public final class BrowserRecordManagerItemPresenter extends BasePresenter {

    public final Function0<Unit> select;

    public BrowserRecordManagerItemPresenter(BrowserRecordManagerItemView view, Function0<Unit> select) {
        super(view);
        this.select = select;
    }

    @Override
    public void bind(BaseModel baseModel) {
        BrowserRecordBean bean = (BrowserRecordBean) baseModel;
        if (bean != null) {
            TextView textView = (TextView) ((BrowserRecordManagerItemView) this.view).findCachedView(R.id.title);
            textView.setText(bean.getTitle());
            textView = (TextView) ((BrowserRecordManagerItemView) this.view).findCachedView(R.id.url);
            textView.setText(bean.getUrl());
            CheckedTextView checkedTextView = (CheckedTextView) ((BrowserRecordManagerItemView) this.view).findCachedView(R.id.checkbox);
            // The toggle listener changes the bean rather than this widget, so the box reflects a
            // change once the row is bound again.
            checkedTextView.setChecked(bean.isChecked());
            ((BrowserRecordManagerItemView) this.view).setOnClickListener(new BrowserRecordToggleListener(this, bean));
        }
    }
}
