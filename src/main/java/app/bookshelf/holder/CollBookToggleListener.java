/*
 * Click handler for a shelf book row in editing mode: it inverts the bean's checked flag and then
 * calls the select callback of the ShelfItemManagerPresenter that created it.
 */
package app.bookshelf.holder;

import android.view.View;

import com.dalreria.reader.bean.CollBookBean;

public final class CollBookToggleListener implements View.OnClickListener {
    public final ShelfItemManagerPresenter presenter;
    public final CollBookBean bean;

    public CollBookToggleListener(ShelfItemManagerPresenter shelfItemManagerPresenter, CollBookBean collBookBean) {
        this.presenter = shelfItemManagerPresenter;
        this.bean = collBookBean;
    }

    @Override
    public final void onClick(View view) {
        this.bean.setChecked(!this.bean.isChecked());
        this.presenter.select.invoke();
    }
}
