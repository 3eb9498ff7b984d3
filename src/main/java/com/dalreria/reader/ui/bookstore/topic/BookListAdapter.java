/*
 * A RecyclerView adapter for BookBean items with one row kind. createItemView inflates a
 * BookItemView, and createPresenter wraps that same view in a BookItemHolder that binds it.
 */
package com.dalreria.reader.ui.bookstore.topic;

import kotlin.jvm.internal.Intrinsics;

import android.view.ViewGroup;

import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter;
import com.dalreria.reader.bean.BookBean;
import com.dalreria.reader.ui.bookshelf.mvp.BookItemView;

import mvp.BasePresenter;
import mvp.MvpView;
import app.book.event.ClickEventInfo;
import app.bookshelf.holder.BookItemHolder;

public final class BookListAdapter extends BaseRecycleAdapter<BookBean> {

  @Override
  public BasePresenter<?, ?> createPresenter(MvpView baseView, int viewType) {
    if (baseView == null) {
      Intrinsics.checkNotNullParameter(baseView, "baseView");
      throw null;
    }
    // The cast only holds for views made by createItemView below. The viewType is ignored, and
    // every holder gets a ClickEventInfo with an empty string and null.
    return new BookItemHolder((BookItemView) baseView, new ClickEventInfo("", null));
  }

  @Override
  public MvpView createItemView(ViewGroup parent, int viewType) {

    if (parent == null) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      throw null;
    }
    // Inflates from the parent so the row picks up its layout params.
    // Intrinsics.checkNotNullParameter throws for a null parent before this line.
    return BookItemView.Companion.inflate(parent);
  }

}
