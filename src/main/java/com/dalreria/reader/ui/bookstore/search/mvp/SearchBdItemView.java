/*
 * A text view with a centered drawable that can be handed out as an MVP view; it keeps no state of
 * its own.
 */
package com.dalreria.reader.ui.bookstore.search.mvp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dalreria.reader.common.ui.widget.DrawableCenterTextView;

import mvp.MvpView;

public final class SearchBdItemView extends DrawableCenterTextView implements MvpView {
  public SearchBdItemView(Context context) {
    super(context);
  }

  public SearchBdItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public View getView() {
    return this;
  }
}
