/*
 * Network-error retry handler that restarts a recycler list fragment's loading from its start
 * page.
 */
package listeners;

import com.dalreria.android.ui.fragment.AsyncLoadRecyclerListFragment;
import com.dalreria.android.ui.widget.NetErrorView;

public class ErrorReloadListener implements NetErrorView.OnButtonClickListener {
    public final AsyncLoadRecyclerListFragment fragment;

    public ErrorReloadListener(AsyncLoadRecyclerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        // The page is reset before tryLoad so the reload begins at the start page.
        fragment.getPageLoader().setPage(fragment.getStartPage());
        // The scroll to the top is skipped when no recycler view exists yet.
        if (fragment.recyclerView != null) {
            fragment.recyclerView.smoothScrollToPosition(0);
        }
        fragment.tryLoad();
    }
}
