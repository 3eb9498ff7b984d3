/*
 * Handles a locked chapter's pay panel. A chosen channel and amount start a recharge order on a
 * posted task, and the video option swaps the panel for the ad unlock dialog.
 */
package app.base.reader.ui.reader

import android.view.View
import com.dalreria.android.core.config.AppConfig
import com.dalreria.pay.PayChannel
import com.dalreria.reader.R
import com.dalreria.reader.ui.my.recharge.bean.RechargeAmountBean
import com.dalreria.reader.ui.reader.PayAndUnlockView
import com.dalreria.reader.ui.reader.ReaderActivity

/** The pay panel of a locked chapter: places the recharge order, or unlocks by video. */
class PayAndUnlockListener(private val activity: ReaderActivity) : PayAndUnlockView.PayListener {
    override fun onPay(payChannel: PayChannel?, rechargeAmount: RechargeAmountBean?) {
        // Without both a channel and an amount nothing happens, not even the loading view.
        if (payChannel == null || rechargeAmount == null) {
            return
        }
        activity.showLoading()
        val viewModel = activity.viewModel
        AppConfig.postTask {
            val result = viewModel.rechargeApi.recharge(rechargeAmount.planId, payChannel.name)
            // A result goes to rechargeResult for its observer; a null result only hides the
            // loading view again.
            if (result != null) {
                viewModel.rechargeResult.postValue(result)
            } else {
                activity.hideLoading()
            }
        }
    }

    override fun onUnlockByAd() {
        activity.findViewById<View>(R.id.payLayout).visibility = View.INVISIBLE
        activity.showAdUnlockDialog(true)
    }

    override fun close() {
        activity.findViewById<View>(R.id.unlock).visibility = View.VISIBLE
    }
}
