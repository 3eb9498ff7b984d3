/*
 * Routes the clicks on a PayAndUnlockView's controls by action. Actions 0 and 1 set payChannel to
 * ALI_MOBILE_PAY or WEIXIN_MOBILE_PAY and keep the payByAli and payByWx views checked opposite
 * each other. Action 2 hides the view and reports close; 3 asks for an ad unlock; 4 hands the
 * current payChannel and selectedAmount to onPay. Each listener call is skipped while listener is
 * null, and any other action throws NullPointerException.
 */
package unnamed;

import android.view.View;
import android.widget.CheckedTextView;

import com.dalreria.pay.PayChannel;
import com.dalreria.reader.R;
import com.dalreria.reader.ui.reader.PayAndUnlockView;

public final class PayAndUnlockClickListener implements View.OnClickListener {
    public final int action;
    public final Object payView;

    @Override
    public final void onClick(View view) {
        int action = this.action;
        if (action != 0) {
            CheckedTextView checkedTextView;
            PayAndUnlockView.PayListener payListener;
            if (action == 1) {
                ((PayAndUnlockView) this.payView).payChannel = PayChannel.WEIXIN_MOBILE_PAY;
                checkedTextView = (CheckedTextView) ((PayAndUnlockView) this.payView).findViewById(R.id.payByWx);
                checkedTextView.setChecked(true);
                checkedTextView = (CheckedTextView) ((PayAndUnlockView) this.payView).findViewById(R.id.payByAli);
                checkedTextView.setChecked(false);
                return;
            } else if (action == 2) {
                ((PayAndUnlockView) this.payView).setVisibility(View.INVISIBLE);
                payListener = ((PayAndUnlockView) this.payView).listener;
                if (payListener != null) {
                    payListener.close();
                    return;
                }
                return;
            } else if (action == 3) {
                payListener = ((PayAndUnlockView) this.payView).listener;
                if (payListener != null) {
                    payListener.onUnlockByAd();
                    return;
                }
                return;
            } else if (action == 4) {
                payListener = ((PayAndUnlockView) this.payView).listener;
                if (payListener != null) {
                    PayAndUnlockView payAndUnlockView = (PayAndUnlockView) this.payView;
                    // Both values are read at click time, so they reflect the last channel button
                    // pressed and whatever selectedAmount holds now.
                    payListener.onPay(payAndUnlockView.payChannel, payAndUnlockView.selectedAmount);
                    return;
                }
                return;
            } else {
                throw null;
            }
        }
        ((PayAndUnlockView) this.payView).payChannel = PayChannel.ALI_MOBILE_PAY;
        CheckedTextView checkedTextView = (CheckedTextView) ((PayAndUnlockView) this.payView).findViewById(R.id.payByAli);
        checkedTextView.setChecked(true);
        checkedTextView = (CheckedTextView) ((PayAndUnlockView) this.payView).findViewById(R.id.payByWx);
        checkedTextView.setChecked(false);
    }

    public PayAndUnlockClickListener(int action, Object payView) {
        this.action = action;
        this.payView = payView;
    }
}
