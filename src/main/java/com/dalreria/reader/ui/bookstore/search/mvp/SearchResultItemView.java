/*
 * A ConstraintLayout row for a search result that is its own MVP view and caches child views found
 * by id for reuse while binding.
 */
package com.dalreria.reader.ui.bookstore.search.mvp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.HashMap;

import mvp.MvpView;

public final class SearchResultItemView extends ConstraintLayout implements MvpView {

  public HashMap viewCache;

  public SearchResultItemView(Context context) {
    super(context);
  }

  public SearchResultItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * The map is created lazily. The first lookup of an id goes through findViewById and later ones
   * come from the map. Because a missing child is stored as null, it gets re-searched on each
   * call.
   */
  public View findCachedViewById(int id) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View view = (View) viewCache.get(id);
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
