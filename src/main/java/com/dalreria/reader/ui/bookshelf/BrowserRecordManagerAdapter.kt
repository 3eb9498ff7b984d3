/*
 * Backs the browsing-history manager list, where every row, of any view type, uses the same
 * inflated layout and a BrowserRecordManagerItemPresenter. The select callback goes unchanged to
 * each presenter, so the owning screen hears about selection from any row.
 */
package com.dalreria.reader.ui.bookshelf

import android.view.ViewGroup
import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter
import com.dalreria.reader.R
import com.dalreria.reader.bean.BrowserRecordBean
import com.dalreria.reader.ui.bookshelf.mvp.BrowserRecordManagerItemView
import app.bookshelf.holder.BrowserRecordManagerItemPresenter
import mvp.BasePresenter
import mvp.MvpView
import util.AppUtils

class BrowserRecordManagerAdapter(
        private val select: () -> Unit
) : BaseRecycleAdapter<BrowserRecordBean>() {

    /**
     * viewType is ignored here and in createItemView, so all rows share one view and presenter
     * kind.
     */
    override fun createPresenter(baseView: MvpView, viewType: Int): BasePresenter<*, *> =
            BrowserRecordManagerItemPresenter(baseView as BrowserRecordManagerItemView, select)

    override fun createItemView(parent: ViewGroup, viewType: Int): MvpView =
            AppUtils.inflateView(parent, R.layout.item_view_manager_browser_history) as BrowserRecordManagerItemView
}
