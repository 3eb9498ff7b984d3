/*
 * A ConstraintLayout that acts as its own MvpView by returning itself from getView. It adds
 * nothing beyond the two standard view constructors.
 */
package com.dalreria.reader.ui.bookdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import mvp.MvpView;

public final class ChapterListItemView extends ConstraintLayout implements MvpView {

    @Override
    public View getView() {
        return this;
    }

    public ChapterListItemView(Context context) {
        super(context);
    }

    public ChapterListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
