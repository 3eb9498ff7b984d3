/*
 * Contains only the two view constructors; finding its title, subtitle and picture goes through
 * CachedViewLayout's cache.
 */
package com.dalreria.reader.ui.bookstore.mvp.view;

import android.content.Context;
import android.util.AttributeSet;

/** One card of the four-card row: title, subtitle and picture. */
public class ShuangwenItemView extends CachedViewLayout {
  public ShuangwenItemView(Context context) {
    super(context);
  }

  public ShuangwenItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
