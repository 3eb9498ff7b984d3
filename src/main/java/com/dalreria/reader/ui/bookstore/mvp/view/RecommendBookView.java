/*
 * Holds only the two view constructors; child views come through CachedViewLayout's cache, and
 * getView returns this row.
 */
package com.dalreria.reader.ui.bookstore.mvp.view;

import android.content.Context;
import android.util.AttributeSet;

/** A titled grid of recommended books (layout_recommend_book). */
public class RecommendBookView extends CachedViewLayout {
  public RecommendBookView(Context context) {
    super(context);
  }

  public RecommendBookView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
