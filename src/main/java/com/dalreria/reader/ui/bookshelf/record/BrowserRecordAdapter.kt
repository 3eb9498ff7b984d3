/*
 * Adapter for browser-history rows: each BrowserRecordBean is shown in a BrowserRecordItemView
 * inflated from item_view_browser_history and driven by a BrowserRecordItemPresenter, which gets
 * the click callback taking a nullable url.
 */
package com.dalreria.reader.ui.bookshelf.record

import android.view.ViewGroup
import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter
import com.dalreria.reader.R
import com.dalreria.reader.bean.BrowserRecordBean
import com.dalreria.reader.ui.bookshelf.mvp.BrowserRecordItemView
import mvp.BasePresenter
import mvp.MvpView
import app.bookshelf.holder.BrowserRecordItemPresenter
import util.AppUtils

class BrowserRecordAdapter(
    private val itemClicked: (String?) -> Unit
) : BaseRecycleAdapter<BrowserRecordBean>() {
    override fun createPresenter(baseView: MvpView, viewType: Int): BasePresenter<*, *> {
        // The cast relies on createItemView returning this view type.
        return BrowserRecordItemPresenter(baseView as BrowserRecordItemView, itemClicked)
    }

    override fun createItemView(parent: ViewGroup, viewType: Int): MvpView {
        return AppUtils.inflateView(parent, R.layout.item_view_browser_history) as BrowserRecordItemView
    }

}
