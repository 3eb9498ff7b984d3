/*
 * Passes the clicked history entry's name to one of the presenter's callbacks: viewClick for
 * action 0 and closeClick for any other action, so only 0 searches.
 */
package unnamed;

import android.view.View;

import com.dalreria.reader.ui.bookstore.search.mvp.SearchHistoryItemModel;

import app.search.item.SearchHistoryPresenter;

// 搜索历史条目点击：0 以该词搜索 1 删除该条
public final class ViewClickListener implements View.OnClickListener {
    public final int action;
    public final SearchHistoryPresenter presenter;
    public final SearchHistoryItemModel model;

    public ViewClickListener(int action, SearchHistoryPresenter presenter, SearchHistoryItemModel model) {
        this.action = action;
        this.presenter = presenter;
        this.model = model;
    }

    @Override
    public final void onClick(View view) {
        if (action == 0) {
            presenter.viewClick.invoke(model.getName());
        } else {
            presenter.closeClick.invoke(model.getName());
        }
    }
}
