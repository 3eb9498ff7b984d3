/*
 * Supplies just the two view constructors; children are fetched through CachedViewLayout's cached
 * findCachedViewById.
 */
package com.dalreria.reader.ui.bookstore.mvp.view;

import android.content.Context;
import android.util.AttributeSet;

/** Book store row of four icons (layout_icon_text); each child holds an icon and a name. */
public class IconTextView extends CachedViewLayout {
  public IconTextView(Context context) {
    super(context);
  }

  public IconTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
