/*
 * Click handler for a browsing-record row in editing mode: it inverts the bean's checked flag and
 * then notifies the presenter's select callback.
 */
package app.bookshelf.holder;

import android.view.View;

import com.dalreria.reader.bean.BrowserRecordBean;

public final class BrowserRecordToggleListener implements View.OnClickListener {
    public final BrowserRecordManagerItemPresenter presenter;
    public final BrowserRecordBean bean;

    public BrowserRecordToggleListener(BrowserRecordManagerItemPresenter browserRecordManagerItemPresenter, BrowserRecordBean browserRecordBean) {
        this.presenter = browserRecordManagerItemPresenter;
        this.bean = browserRecordBean;
    }

    @Override
    public final void onClick(View view) {
        this.bean.setChecked(!this.bean.isChecked());
        // The flag is flipped before the call, so the callback sees the updated selection.
        this.presenter.select.invoke();
    }
}
