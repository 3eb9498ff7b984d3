/*
 * Base adapter whose count and items come straight from the public data list, which the owner
 * assigns or replaces; subclasses supply the views.
 */
package lib.core.base.ui.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * A ListView adapter over a list of models that its owner sets and replaces.
 */
public abstract class ListAdapter<M> extends BaseAdapter {
    public List<M> data;

    @Override
    public int getCount() {
        // A null list shows as empty, while getItem still expects data to be set.
        return data == null ? 0 : data.size();
    }

    @Override
    public M getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id.
        return position;
    }
}
