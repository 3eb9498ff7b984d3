/*
 * Pull-to-refresh handler that reloads the list fragment unless a refresh is already marked as
 * running.
 */
package listeners;

import androidx.annotation.NonNull;

import com.dalreria.android.ui.fragment.BaseAsyncLoadListFragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class RefreshListener implements OnRefreshListener {
    public final BaseAsyncLoadListFragment fragment;

    public RefreshListener(BaseAsyncLoadListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (!fragment.isRefreshing) {
            // The flag is set before reload and not cleared here, so later pulls are ignored until
            // other code resets it.
            fragment.isRefreshing = true;
            fragment.reload();
        }
    }
}
