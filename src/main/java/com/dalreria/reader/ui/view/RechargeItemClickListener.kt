/*
 * Handles a tap on one amount tile by calling amountView.selectItem with the tile and its index;
 * the clicked View argument is ignored.
 */
package com.dalreria.reader.ui.view

import android.view.View
import com.dalreria.reader.ui.my.recharge.bean.RechargeAmountBean

/** Selects the tapped amount tile of a RechargeAmountView. */
class RechargeItemClickListener(
    private val itemView: RechargeItemView,
    private val index: Int,
    private val amountView: RechargeAmountView,
    private val amounts: List<RechargeAmountBean>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        amountView.selectItem(itemView, index)
    }
}
