/*
 * Ties a LoadMoreFooter.Listener to the XRecyclerView given at construction, which is kept in a
 * final field.
 */
package app.ui.refresh;

import com.dalreria.android.ui.widget.xrecyclerview.LoadMoreFooter;
import com.dalreria.android.ui.widget.xrecyclerview.XRecyclerView;

public class LoadMoreFooterBinder implements LoadMoreFooter.Listener {
    public final XRecyclerView recyclerView;

    public LoadMoreFooterBinder(XRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
