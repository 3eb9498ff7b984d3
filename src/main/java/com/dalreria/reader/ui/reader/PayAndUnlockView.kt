/*
 * An overlay for paying or unlocking. It inflates its layout into itself, restyles the amount
 * options, wires the buttons and queues amount loading during construction. Button clicks go
 * through PayAndUnlockClickListener and amount selection through RechargeAmountSelectListener, and
 * each is handed this view. The selected amount, channel and unlock flag live in public fields.
 * PayListener declares the pay, ad-unlock and close callbacks that a caller supplies.
 */
package com.dalreria.reader.ui.reader

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalreria.android.core.config.AppConfig
import com.dalreria.pay.PayChannel
import com.dalreria.reader.R
import com.dalreria.reader.ui.my.recharge.bean.RechargeAmountBean
import com.dalreria.reader.ui.view.RechargeAmountView
import com.dalreria.reader.ui.view.RechargeItemView
import recharge.api.RechargeApi
import reader.pay.RechargeAmountSelectListener
import reader.pay.RechargeAmountsLoader
import unnamed.PayAndUnlockClickListener

class PayAndUnlockView constructor(context: Context?, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {

    @JvmField var listener: PayListener? = null

    @JvmField var payChannel: PayChannel = PayChannel.WEIXIN_MOBILE_PAY
    /**
     * Gives the money of the selected option, or 0 when no amount is selected.
     */
    val payCent: Int
        get() = selectedAmount?.money ?: 0

    @JvmField var selectedUnlock = false
    @JvmField var selectedAmount: RechargeAmountBean? = null

    val api by lazy { RechargeApi() }

    init {
        setBackgroundColor(Color.parseColor("#4D000000"))
        // Because the overlay is clickable and focusable, it consumes touches itself, so they do
        // not reach views behind its translucent background.
        isFocusable = true
        isClickable = true
        View.inflate(context, R.layout.dialog_unlock_pay, this)
        val rechargeLayout = findViewById<RechargeAmountView>(R.id.rechargeLayout)
        // Every child of rechargeLayout is cast to RechargeItemView, so the layout must hold only
        // those. The loop swaps the background and text colours for this dialog.
        for (i in 0 until rechargeLayout.childCount) {
            val rechargeItemView = rechargeLayout.getChildAt(i) as RechargeItemView
            rechargeItemView.setBackgroundResource(R.drawable.bg_recharge_item_2)
            rechargeItemView.yuanText.setTextColor(
                ContextCompat.getColor(
                    rechargeLayout.context,
                    R.color.color_grey_cf
                )
            )
            rechargeItemView.creditText.setTextColor(
                ContextCompat.getColor(
                    rechargeLayout.context,
                    R.color.text_color_999999
                )
            )
        }
        rechargeLayout.onItemCheckedListener =
            RechargeAmountSelectListener(this)
        // the shared click listener picks its action by the index passed first
        findViewById<View>(R.id.payByAli).setOnClickListener(
            PayAndUnlockClickListener(
                0,
                this
            )
        )
        findViewById<View>(R.id.payByWx).setOnClickListener(
            PayAndUnlockClickListener(
                1,
                this
            )
        )
        findViewById<View>(R.id.close).setOnClickListener(
            PayAndUnlockClickListener(
                2,
                this
            )
        )

        val unlockByAdView = findViewById<TextView>(R.id.unlockByAd)
        unlockByAdView.setOnClickListener(
            PayAndUnlockClickListener(
                3,
                this
            )
        )
        findViewById<View>(R.id.pay).setOnClickListener(
            PayAndUnlockClickListener(
                4,
                this
            )
        )
        // The loader is handed this view and queued during construction, before any caller can set
        // a listener.
        AppConfig.postTask(
            RechargeAmountsLoader(this)
        )
    }

    fun setAdTips(tips: String) {
        findViewById<TextView>(R.id.unlockByAd).setText(tips)
    }

    fun setListener(listener: PayListener) {
        this.listener = listener
    }

    open interface PayListener {
        fun onPay(payChannel: PayChannel?, rechargeAmount: RechargeAmountBean?)
        fun onUnlockByAd()
        fun close()
    }

}
