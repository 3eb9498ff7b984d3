/*
 * Retry button handler for the network-error view: it reloads the held category fragment's
 * categories through a static method on the fragment class.
 */
package app.ui.category;

import com.dalreria.android.ui.widget.NetErrorView;
import com.dalreria.reader.ui.bookcategory.CategoryTabFragment;

public final class CategoryRetryListener implements NetErrorView.OnButtonClickListener {

    public final CategoryTabFragment fragment;

    public CategoryRetryListener(CategoryTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRetry() {
        CategoryTabFragment.reloadCategories(fragment);
    }
}
