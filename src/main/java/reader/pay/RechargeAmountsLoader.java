/*
 * Fetches recharge plans on the calling thread and sets selectedUnlock to true when the list is
 * null or empty. It then posts the list to the main thread for the amount picker.
 */
package reader.pay;

import com.dalreria.reader.R;
import com.dalreria.reader.ui.reader.PayAndUnlockView;
import com.dalreria.reader.ui.view.RechargeAmountView;

import java.util.List;

import util.ToastUtils;
import util.AppUtils;

public final class RechargeAmountsLoader implements Runnable {
    public final PayAndUnlockView view;

    @Override
    public final void run() {
        List amounts = view.getApi().getRechargePlans();
        view.selectedUnlock = AppUtils.isEmpty(amounts);

        ToastUtils.mainHandler.post(() -> {
            // getRechargePlans returns an empty list rather than null on request errors, so this
            // check passes and the picker receives an empty list.
            if (amounts != null) {
                ((RechargeAmountView)view.findViewById(R.id.rechargeLayout)).setAmounts(amounts);
            }
        });
    }

    public RechargeAmountsLoader(PayAndUnlockView view) {
        this.view = view;
    }
}
