/*
 * LinearLayout that acts as its own MVP view by returning itself from getView; its two
 * constructors allow creation from code or inflation from XML with attributes.
 */
package com.dalreria.reader.ui.bookshelf.mvp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;

import mvp.MvpView;

public final class ShelfGotoBookStoreItemView extends LinearLayout implements MvpView {
    public HashMap viewCache;

    @Override
    public View getView() {
        return this;
    }

    public ShelfGotoBookStoreItemView(Context context) {
        super(context);
    }

    public ShelfGotoBookStoreItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
