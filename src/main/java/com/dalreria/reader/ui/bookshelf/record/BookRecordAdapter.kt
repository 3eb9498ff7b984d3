/*
 * Adapter for the reading-record list: each CollBookBean row is inflated from item_book_record as
 * a BookRecordItemView and driven by a CollBookItemPresenter, which receives the click callback
 * passed to the constructor.
 */
package com.dalreria.reader.ui.bookshelf.record

import android.view.ViewGroup
import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter
import com.dalreria.reader.R
import com.dalreria.reader.bean.CollBookBean
import com.dalreria.reader.ui.bookshelf.mvp.BookRecordItemView
import mvp.BasePresenter
import mvp.MvpView
import app.bookshelf.holder.CollBookItemPresenter
import util.AppUtils

class BookRecordAdapter(
    private val itemClicked: (CollBookBean) -> Unit
) : BaseRecycleAdapter<CollBookBean>() {
    override fun createPresenter(baseView: MvpView, viewType: Int): BasePresenter<*, *> {
        // The cast holds because createItemView below returns this view type.
        return CollBookItemPresenter(baseView as BookRecordItemView, itemClicked)
    }

    override fun createItemView(parent: ViewGroup, viewType: Int): MvpView {
        return AppUtils.inflateView(parent, R.layout.item_book_record) as BookRecordItemView
    }
}
