/*
 * View-level contract for a pager used by MVP views: callers swap the adapter and read or move the
 * current page, optionally choosing whether the move animates, without depending on the concrete
 * pager class.
 */
package app.ui.pager;

import androidx.viewpager.widget.PagerAdapter;

import app.ui.pager.listener.PageSelectedListener;
import mvp.MvpView;

public interface PagerWrapper<L extends PageSelectedListener> extends MvpView {
    void setCurrentItemSmoothly(int currentItemIndex, boolean smoothly);

    PagerAdapter getAdapter();

    int getCurrentItem();

    void setAdapter(PagerAdapter adapter);

    void setCurrentItem(int position);
}
