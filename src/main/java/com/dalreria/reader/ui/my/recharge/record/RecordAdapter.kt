/*
 * Builds rows for the recharge record list. Each row is a RechargeRecordItemView inflated from
 * item_recharge_record and driven by a RechargeRecordPresenter.
 */
package com.dalreria.reader.ui.my.recharge.record

import android.view.ViewGroup
import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter
import com.dalreria.reader.R
import mvp.BasePresenter
import mvp.MvpView
import app.main.reader.ui.my.recharge.record.RechargeRecordPresenter
import util.AppUtils

class RecordAdapter : BaseRecycleAdapter<RecordModel>() {

    override fun createPresenter(itemView: MvpView, viewType: Int): BasePresenter<*, *> {
        // This relies on the views from createItemView; any other MvpView type fails this cast.
        return RechargeRecordPresenter(itemView as RechargeRecordItemView)
    }

    override fun createItemView(parent: ViewGroup, viewType: Int): MvpView {
        // The root of item_recharge_record must be a RechargeRecordItemView, or this cast throws.
        return AppUtils.inflateView(parent, R.layout.item_recharge_record) as RechargeRecordItemView
    }
}
