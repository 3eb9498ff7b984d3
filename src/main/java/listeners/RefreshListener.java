package listeners;

import androidx.annotation.NonNull;

import com.dalreria.android.ui.fragment.BaseAsyncLoadListFragment;

import y.j.a.a.b.i;
import y.j.a.a.f.d;

/**
 * Starts a reload on a refresh gesture unless one is already running.
 */
public class RefreshListener implements d {
    public final BaseAsyncLoadListFragment fragment;

    public RefreshListener(BaseAsyncLoadListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(@NonNull i refreshLayout) {
        if (!fragment.isRefreshing) {
            // The flag is set before reload(), so further gestures are ignored; it stays set after
            // this call.
            fragment.isRefreshing = true;
            fragment.reload();
        }
    }
}
