/*
 * Fixes the view holder type of BaseQuickAdapter to BaseViewHolder, so subclasses supply only the
 * item type, the layout and the data list.
 */
package com.dalreria.reader.common.ui.base;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/** A BaseQuickAdapter with the plain BaseViewHolder. */
public abstract class DefaultQuickAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    public DefaultQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }
}
