/*
 * Abstract base for paged RecyclerView adapters. Its diff treats two items as the same only when
 * they are one object. Subclasses create rows through createItemViewHolder, which can use the
 * inflater cached from the first parent.
 */
package com.dalreria.reader.common.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 基于 androidx paging 的列表适配器
 */
public abstract class BaseRecycleAdapter<T, VH extends RecyclerView.ViewHolder> extends PagedListAdapter<T, VH> {
    public LayoutInflater inflater;

    /**
     * Items match by reference. DiffUtil calls the equals check only for pairs that already
     * matched.
     */
    protected BaseRecycleAdapter() {
        super(new AsyncDifferConfig.Builder<T>(new DiffUtil.ItemCallback<T>() {
            @Override
            public boolean areItemsTheSame(@NonNull T oldItem, @NonNull T newItem) {
                return oldItem == newItem;
            }

            @Override
            public boolean areContentsTheSame(@NonNull T oldItem, @NonNull T newItem) {
                return oldItem.equals(newItem);
            }
        }).build());
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // 未提供绑定逻辑，调用时直接抛出异常
        throw new NullPointerException();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Taken from the first parent's context and reused for every later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Called after inflater is set, so implementations may use it.
     */
    public abstract VH createItemViewHolder(@NonNull ViewGroup parent, int viewType);

@Override
public int getItemCount() {
    return 0;
}


}
