/*
 * A ConstraintLayout that is its own MvpView, and that finds its children by id and keeps them in
 * a lazily created map.
 */
package com.dalreria.reader.ui.bookcategory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.HashMap;

import mvp.MvpView;

public final class BookCategoryItemView extends ConstraintLayout implements MvpView {

    public BookCategoryItemView(Context context) {
        super(context);
    }

    public BookCategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    public HashMap viewCache;

    /**
     * The map is created on first call. A null lookup result is also stored, but it reads back as
     * a miss, so later calls for that id search again.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
