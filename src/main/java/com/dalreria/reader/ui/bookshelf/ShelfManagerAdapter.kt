/*
 * Drives the shelf management list of CollBookBean rows. Each row view is inflated from
 * item_book_on_shelf_manager and paired with a ShelfItemManagerPresenter, and the select callback
 * passed in is handed unchanged to every presenter.
 */
package com.dalreria.reader.ui.bookshelf

import android.view.ViewGroup

import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter
import com.dalreria.reader.R
import com.dalreria.reader.bean.CollBookBean
import com.dalreria.reader.ui.bookshelf.mvp.ShelfItemManagerView

import util.AppUtils

import mvp.BasePresenter
import mvp.MvpView
import app.bookshelf.holder.ShelfItemManagerPresenter

/**
 * 管理书架的 Adapter
 */
class ShelfManagerAdapter(
    private val select: () -> Unit,
) : BaseRecycleAdapter<CollBookBean>() {
    override fun createPresenter(baseView: MvpView, viewType: Int): BasePresenter<*, *> {
        // Expects the view made by createItemView; any other MvpView fails the cast.
        return ShelfItemManagerPresenter(baseView as ShelfItemManagerView, select)
    }

    override fun createItemView(parent: ViewGroup, viewType: Int): MvpView {
        return AppUtils.inflateView(parent, R.layout.item_book_on_shelf_manager) as ShelfItemManagerView
    }
}
