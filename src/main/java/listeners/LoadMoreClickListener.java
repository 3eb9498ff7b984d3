/*
 * Click handler that asks the recycler list fragment's page loader to fetch the next page.
 */
package listeners;

import android.view.View;

import com.dalreria.android.ui.fragment.AsyncLoadRecyclerListFragment;

public class LoadMoreClickListener implements View.OnClickListener {
    public final AsyncLoadRecyclerListFragment fragment;

    public LoadMoreClickListener(AsyncLoadRecyclerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.pageLoader.loadNextPage();
    }

}
