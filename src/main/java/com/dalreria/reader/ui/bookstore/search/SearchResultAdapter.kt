/*
 * Shows search results as two row types chosen by each item's itemType. Type 1 is inflated from
 * item_search_bd and driven by a SearchBdPresenter. Every other type is inflated from
 * item_book_info_search and gets a SearchResultPresenter, which receives the addShelf and
 * onItemClick callbacks. createItemView and createPresenter must use the same type mapping because
 * each presenter casts the view it is given.
 */
package com.dalreria.reader.ui.bookstore.search

import android.view.ViewGroup
import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter
import com.dalreria.reader.R
import com.dalreria.reader.bean.BookBean
import com.dalreria.reader.pack.BookSearchBean
import com.dalreria.reader.ui.bookstore.search.bean.SearchModel
import com.dalreria.reader.ui.bookstore.search.mvp.SearchBdItemView
import com.dalreria.reader.ui.bookstore.search.mvp.SearchResultItemView
import mvp.BasePresenter
import mvp.MvpView
import app.search.item.SearchBdPresenter
import app.search.item.SearchResultPresenter
import util.AppUtils

class SearchResultAdapter(
    private val addShelf: ((model: BookSearchBean?) -> Unit),
    private val onItemClick: ((bookBean: BookBean) -> Unit)
) : BaseRecycleAdapter<SearchModel>() {
    override fun createPresenter(baseView: MvpView, viewType: Int): BasePresenter<*, *> {
        // Only type 1 takes this branch, and its presenter gets neither callback.
        return if (viewType == 1) {
            SearchBdPresenter(baseView as SearchBdItemView)
        } else {
            SearchResultPresenter(
                baseView as SearchResultItemView,
                addShelf,
                onItemClick
            )
        }
    }

    /**
     * An item with itemType 1 gets the item_search_bd row; an item with itemType 0 or any other
     * value gets the book info row.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return item.itemType
    }

    override fun createItemView(parent: ViewGroup, viewType: Int): MvpView {
        return if (viewType == 1) AppUtils.inflateView(
            parent,
            R.layout.item_search_bd
        ) as SearchBdItemView
        else AppUtils.inflateView(
            parent,
            R.layout.item_book_info_search
        ) as SearchResultItemView
    }
}
