/*
 * Adapter for the hot-search list. Each row is inflated from one text layout and gets a
 * HotSearchPresenter. The presenter receives that view cast to HotSearchItemView, so the layout
 * root must be that type. viewType is ignored, so all rows are the same.
 */
package com.dalreria.reader.ui.bookstore.search

import android.view.ViewGroup

import mvp.BasePresenter
import mvp.MvpView
import app.search.item.HotSearchPresenter

import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter
import com.dalreria.reader.R
import com.dalreria.reader.ui.bookstore.search.mvp.HotSearchItemModel
import com.dalreria.reader.ui.bookstore.search.mvp.HotSearchItemView

import util.AppUtils

class HotSearchAdapter : BaseRecycleAdapter<HotSearchItemModel>() {
  override fun createPresenter(view: MvpView, viewType: Int): BasePresenter<*, *> {
    return HotSearchPresenter(view as HotSearchItemView)
  }

  override fun createItemView(parent: ViewGroup, viewType: Int): MvpView {
    return AppUtils.inflateView(parent, R.layout.item_hot_search_text) as HotSearchItemView
  }
}
