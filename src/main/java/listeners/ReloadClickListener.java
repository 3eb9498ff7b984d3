/*
 * Click handler that makes the recycler list fragment try loading again through tryLoad.
 */
package listeners;

import android.view.View;

import com.dalreria.android.ui.fragment.AsyncLoadRecyclerListFragment;

public class ReloadClickListener implements View.OnClickListener {
    public final AsyncLoadRecyclerListFragment fragment;

    public ReloadClickListener(AsyncLoadRecyclerListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        fragment.tryLoad();
    }
}
