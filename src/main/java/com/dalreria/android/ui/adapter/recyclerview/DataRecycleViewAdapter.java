/*
 * Base adapter that holds the item list and notifies RecyclerView after each change. setData swaps
 * in a new list, clearData empties the current list in place, and the count reads 0 while no list
 * is set.
 */
package com.dalreria.android.ui.adapter.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * DataRecycleViewAdapter提供了RecycleViewAdapter基本的封装, 方便维护每个adapter中的modelData
 */
public abstract class DataRecycleViewAdapter<VH extends RecyclerView.ViewHolder, T>
        extends RecyclerView.Adapter<VH> {
    public List<T> data;

    public DataRecycleViewAdapter() {}

    public void setData(List<T> data) {
        if (data == null) {
            throw new IllegalArgumentException("modelData must not be null");
        }
        this.data = data;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        // Positions past the end give null rather than an exception.
        if (position >= data.size()) {
            return null;
        }

        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return (data == null) ? 0 : data.size();
    }

    public void clearData() {
        if (data != null) {
            data.clear();
        }
        notifyDataSetChanged();
    }
}
