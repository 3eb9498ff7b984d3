/*
 * ConstraintLayout list item that is its own MVP view and remembers findViewById results per id in
 * a map created on first lookup, so repeated lookups of a found child skip the tree search.
 */
package com.dalreria.reader.ui.bookshelf.mvp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.HashMap;

import mvp.MvpView;

public final class BookRecordItemView extends ConstraintLayout implements MvpView {
    /**
     * Keys are boxed int ids, values the View found for them; stays null until findCachedView
     * first runs.
     */
    public HashMap viewCache;

    @Override
    public View getView() {
        return this;
    }

    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        // A missing key and a stored null look the same, so an id not found earlier is searched
        // again on each call.
        if (view == null) {
            View findView = findViewById(id);
            viewCache.put(id, findView);
            return findView;
        }
        return view;
    }

    public BookRecordItemView(Context context) {
        super(context);
    }

    public BookRecordItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
