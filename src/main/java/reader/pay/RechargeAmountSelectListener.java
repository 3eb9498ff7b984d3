/*
 * Records the touched recharge amount on the pay-and-unlock view. When the item becomes checked,
 * it reports an event carrying the amount's money value under the cent key.
 */
package reader.pay;

import com.dalreria.reader.ui.my.recharge.bean.RechargeAmountBean;
import com.dalreria.reader.ui.reader.PayAndUnlockView;
import com.dalreria.reader.ui.view.RechargeAmountView.OnItemCheckedListener;
import com.dalreria.reader.ui.view.RechargeItemView;

import org.jetbrains.annotations.NotNull;

import app.permission.guide.ReaderUtils;
import kotlin.Pair;
import util.ArrayUtils;

public final class RechargeAmountSelectListener implements OnItemCheckedListener {
    public final PayAndUnlockView view;

    @Override
    public void onItemChecked(@NotNull RechargeItemView itemView, int position, boolean isChecked) {
        // The selection is stored on every change, including unchecking, so selectedAmount holds
        // the last item touched and not necessarily a checked one.
        view.selectedAmount = (RechargeAmountBean) itemView.getTag();
        if (isChecked) {
            RechargeAmountBean amount = view.selectedAmount;
            // A null amount is reported as the text "null", because String.valueOf receives a null
            // Integer.
            ReaderUtils.reportEventWithParams("",
                    ArrayUtils.mapOf(new Pair<String, String>(
                            "cent",
                            String.valueOf(amount != null ? Integer.valueOf(amount.getMoney()) : null)
                    ))
            );
        }

    }

    public RechargeAmountSelectListener(PayAndUnlockView view) {
        this.view = view;
    }
}
