/*
 * Network-error retry handler that asks the list fragment to load its data again through loadData.
 */
package listeners;

import com.dalreria.android.ui.fragment.BaseAsyncLoadListFragment;
import com.dalreria.android.ui.widget.NetErrorView;

public class ErrorRetryListener implements NetErrorView.OnButtonClickListener {
    public final BaseAsyncLoadListFragment fragment;

    public ErrorRetryListener(BaseAsyncLoadListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.loadData();
    }
}
