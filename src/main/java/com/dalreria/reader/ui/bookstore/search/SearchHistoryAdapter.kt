/*
 * Shows stored search keywords as a single-type list: each row is a SearchHistoryItemView inflated
 * from item_search_history and driven by a SearchHistoryPresenter that gets both callbacks.
 * viewType is ignored in both factory methods, so createItemView's cast matches what
 * createPresenter expects.
 */
package com.dalreria.reader.ui.bookstore.search

import android.view.ViewGroup
import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter
import com.dalreria.reader.R
import com.dalreria.reader.ui.bookstore.search.mvp.SearchHistoryItemModel
import com.dalreria.reader.ui.bookstore.search.mvp.SearchHistoryItemView
import mvp.BasePresenter
import mvp.MvpView
import app.search.item.SearchHistoryPresenter
import util.AppUtils

class SearchHistoryAdapter(
    private val viewClick: (keyWord: String) -> Unit,
    private val closeClick: (keyWord: String) -> Unit
) : BaseRecycleAdapter<SearchHistoryItemModel>() {

    override fun createPresenter(baseView: MvpView, viewType: Int): BasePresenter<*, *> {
        return SearchHistoryPresenter(
            baseView as SearchHistoryItemView,
            viewClick,
            closeClick
        )
    }

    override fun createItemView(parent: ViewGroup, viewType: Int): MvpView {
        return AppUtils.inflateView(parent, R.layout.item_search_history) as SearchHistoryItemView
    }
}
