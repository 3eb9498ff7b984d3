/*
 * Adapter that builds each row as an MVP pair. onCreateViewHolder asks the subclass for an item
 * view, then for a presenter for that view, and stores the presenter in the holder.
 * onBindViewHolder later hands that presenter the model at the row's position. Subclasses supply
 * both factories keyed by view type, and the data list comes from the parent adapter.
 */
package com.dalreria.android.ui.adapter.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalreria.android.ui.mvp.BaseModel;

import mvp.BasePresenter;
import mvp.MvpView;

/**
 * 为RecycleViewAdapter提供了基本的管理
 */
public abstract class BaseRecycleAdapter<M extends BaseModel>
        extends DataRecycleViewAdapter<RecyclerView.ViewHolder, M> {
    @NonNull
    public abstract MvpView createItemView(@NonNull ViewGroup parent, int viewType);

    @NonNull
    public abstract BasePresenter createPresenter(@NonNull MvpView view, int viewType);

    public BaseRecycleAdapter() {
        super();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
            int viewType) {
        MvpView mvpView = createItemView(parent, viewType);
        BasePresenter presenter = createPresenter(mvpView, viewType);
        // The holder wraps the Android view of the MvpView, and the presenter travels with it, so
        // rebinding a recycled row reuses the same presenter.
        return new BaseViewHolder(mvpView.getView(), presenter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        // A holder without a presenter is left unbound. getItem returns null past the end of data,
        // so bind can receive null.
        if (viewHolder.presenter != null) {
            viewHolder.presenter.bind(getItem(position));
        }
    }

    public static final class BaseViewHolder extends RecyclerView.ViewHolder {
        public final BasePresenter presenter;

        public BaseViewHolder(View itemView, BasePresenter presenter) {
            super(itemView);
            this.presenter = presenter;
        }
    }
}
