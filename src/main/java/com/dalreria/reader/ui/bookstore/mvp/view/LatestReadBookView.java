/*
 * Declares only the two inflation constructors and relies on CachedViewLayout for cached child
 * lookup and getView.
 */
package com.dalreria.reader.ui.bookstore.mvp.view;

import android.content.Context;
import android.util.AttributeSet;

/** Book store row for the book or web page read last (layout_latest_read_book). */
public class LatestReadBookView extends CachedViewLayout {
  public LatestReadBookView(Context context) {
    super(context);
  }

  public LatestReadBookView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
