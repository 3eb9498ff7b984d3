/*
 * Fills a fixed set of inflated RechargeItemView children from a list of amount beans and keeps
 * one of them selected. setAmounts writes each bean's texts into the child at the same index,
 * hides children that have no bean, tags each child with its bean and attaches a click listener.
 * selectItem moves the selection and notifies onItemCheckedListener.
 */
package com.dalreria.reader.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalreria.reader.R
import com.dalreria.reader.ui.my.recharge.bean.RechargeAmountBean

class RechargeAmountView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    var selectedItem: RechargeItemView? = null
        private set

    var onItemCheckedListener: OnItemCheckedListener? = null

    init {
        inflate(context, R.layout.v_recharge_amount, this)
    }

    fun setAmounts(list: List<RechargeAmountBean>) {
        for (i in 0 until childCount) {
            // Every direct child of v_recharge_amount must be a RechargeItemView, or this cast
            // fails.
            val view = getChildAt(i) as RechargeItemView
            if (i >= list.size) {
                // INVISIBLE keeps the unused cell's space in the layout, unlike GONE.
                view.visibility = View.INVISIBLE
                continue
            }
            val rechargeAmountBean = list[i]
            view.yuanText.text = rechargeAmountBean.yuan.toString()
            if (rechargeAmountBean.bonus > 0) {
                // With credit 600 and bonus 60, this shows "600+60".
                view.creditText.text = "${rechargeAmountBean.credit}+${rechargeAmountBean.bonus}"
            } else {
                view.creditText.text = rechargeAmountBean.credit.toString()
            }
            if (rechargeAmountBean.bonus <= 0) {
                view.bonusText.visibility = View.GONE
            } else {
                // The label is the bonus divided by 100, followed by a unit character.
                view.bonusText.text = StringBuilder("").append(rechargeAmountBean.bonus / 100).append('元').toString()
            }
            if (rechargeAmountBean.isTagRecommend) {
                view.recommendTag.visibility = View.VISIBLE
            }
            view.tag = rechargeAmountBean
            if (list[i].isSelected) {
                // needAnim is false for the preselection. If several beans are marked selected,
                // the last one ends up selected.
                selectItem(view, i, false)
            }
            view.setOnClickListener(RechargeItemClickListener(view, i, this, list))
        }
    }

    /**
     * Unselects the previous item before selecting the new one, so at most one item is selected.
     * Clicks use the default needAnim = true.
     */
    internal fun selectItem(view: RechargeItemView, i: Int, needAnim: Boolean = true) {
        selectedItem?.isSelected = false
        view.isSelected = true
        selectedItem = view

        onItemCheckedListener?.onItemChecked(view, i, needAnim)
    }


    /**
     * 金额项被选中时的回调
     */
    interface OnItemCheckedListener {
        fun onItemChecked(view: RechargeItemView, index: Int, needAnim: Boolean)
    }

}
