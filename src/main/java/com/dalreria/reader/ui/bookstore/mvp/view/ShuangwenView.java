/*
 * Provides only the standard constructors; its cards are looked up through CachedViewLayout's
 * findCachedViewById.
 */
package com.dalreria.reader.ui.bookstore.mvp.view;

import android.content.Context;
import android.util.AttributeSet;

/** Book store row of four cards under a title (layout_book_type_2). */
public class ShuangwenView extends CachedViewLayout {
  public ShuangwenView(Context context) {
    super(context);
  }

  public ShuangwenView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
