/*
 * Base layout for the book store rows: a LinearLayout that also serves as the MvpView and returns
 * itself from getView. Subclasses look their children up through findCachedViewById, which
 * searches the view tree only on a cache miss.
 */
package com.dalreria.reader.ui.bookstore.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;

import mvp.MvpView;

/** Base of the book store row views: a LinearLayout MvpView that looks each child up once. */
public class CachedViewLayout extends LinearLayout implements MvpView {
  public HashMap<Integer, View> viewCache;

  public CachedViewLayout(Context context) {
    super(context);
  }

  public CachedViewLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public View findCachedViewById(int id) {
    if (viewCache == null) {
      viewCache = new HashMap<>();
    }
    View view = viewCache.get(id);
    // The map is created on first use. A null lookup result is stored too, but get returns null
    // for it again, so a missing id is searched on every call.
    if (view == null) {
      view = findViewById(id);
      viewCache.put(id, view);
    }
    return view;
  }

  @Override
  public View getView() {
    return this;
  }
}
