/*
 * Adds only the two standard constructors to CachedViewLayout, inheriting its cached child lookup
 * and self-returning getView.
 */
package com.dalreria.reader.ui.bookstore.mvp.view;

import android.content.Context;
import android.util.AttributeSet;

/** A book cover with its name (item_book_cell). */
public class BookCellView extends CachedViewLayout {
  public BookCellView(Context context) {
    super(context);
  }

  public BookCellView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
