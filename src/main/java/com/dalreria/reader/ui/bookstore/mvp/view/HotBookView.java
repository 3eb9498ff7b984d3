/*
 * Adds only the standard two constructors; all child lookup is inherited from CachedViewLayout's
 * per-id cache.
 */
package com.dalreria.reader.ui.bookstore.mvp.view;

import android.content.Context;
import android.util.AttributeSet;

/** Book store topic row: one featured book and four book cells (layout_hot_book). */
public class HotBookView extends CachedViewLayout {
  public HotBookView(Context context) {
    super(context);
  }

  public HotBookView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
