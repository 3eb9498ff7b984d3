/*
 * Click handler for an EmptyView that hides the view and asks its refresh listener to reload.
 */
package emptyview;

import android.view.View;

import com.dalreria.android.ui.widget.EmptyView;

public class EmptyViewRefreshListener implements View.OnClickListener {
    public final EmptyView emptyView;

    public EmptyViewRefreshListener(EmptyView emptyView) {
        this.emptyView = emptyView;
    }

    @Override
    public void onClick(View v) {
        if (emptyView.refreshListener != null) {
            // Acts only while visible and hides the view first, so further clicks do nothing until
            // the view is shown again.
            if (emptyView.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.INVISIBLE);
                emptyView.refreshListener.onRefresh();
            }
        }
    }
}
