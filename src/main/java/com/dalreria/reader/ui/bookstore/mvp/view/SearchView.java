/*
 * Defines just the two standard constructors, inheriting cached child lookup and getView from
 * CachedViewLayout.
 */
package com.dalreria.reader.ui.bookstore.mvp.view;

import android.content.Context;
import android.util.AttributeSet;

/** Book store search row with up to three hot words (search). */
public class SearchView extends CachedViewLayout {
  public SearchView(Context context) {
    super(context);
  }

  public SearchView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
