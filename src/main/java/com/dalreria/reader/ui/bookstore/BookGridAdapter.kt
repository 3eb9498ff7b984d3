/*
 * Grid adapter for book beans in which every cell, whatever its viewType, inflates item_book_cell
 * as a BookCellView. Each cell is driven by a BookCellHolder that receives the adapter's channel
 * and params as given.
 */
package com.dalreria.reader.ui.bookstore

import android.view.ViewGroup
import app.bookstore.holder.BookCellHolder
import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter
import com.dalreria.reader.R
import com.dalreria.reader.bean.BookBean
import com.dalreria.reader.ui.bookstore.mvp.view.BookCellView
import mvp.BasePresenter
import mvp.MvpView
import util.AppUtils

class BookGridAdapter(val channel: String?, val params: Map<String, Any>?): BaseRecycleAdapter<BookBean>() {

    override fun createPresenter(baseView: MvpView, viewType: Int): BasePresenter<*, *> {
        return BookCellHolder(baseView as BookCellView, channel, params)
    }

    override fun createItemView(parent: ViewGroup, viewType: Int): MvpView {
        // The layout's root view must be a BookCellView, or this cast throws.
        return AppUtils.inflateView(parent, R.layout.item_book_cell) as BookCellView
    }
}
