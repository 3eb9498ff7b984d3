package unnamed;

import android.view.View;
import android.widget.CheckedTextView;

import com.dalreria.pay.PayChannel;
import com.dalreria.reader.R;
import com.dalreria.reader.ui.reader.PayAndUnlockView;
import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler for PayAndUnlockView. Actions 0 and 1 pick the ALI_MOBILE_PAY or WEIXIN_MOBILE_PAY
 * channel, 2 hides and closes, 3 unlocks by ad, and 4 pays; other actions throw
 * NullPointerException.
 */
public final class PayAndUnlockClickListener implements View.OnClickListener {
    public final int action;
    public final Object payView;

    @Override
    public final void onClick(View view) {
        int i = this.action;
        if (i != 0) {
            CheckedTextView checkedTextView;
            PayAndUnlockView.PayListener payListener;
            if (i == 1) {
                ((PayAndUnlockView) this.payView).payChannel = PayChannel.WEIXIN_MOBILE_PAY;
                checkedTextView = (CheckedTextView) ((PayAndUnlockView) this.payView).findViewById(R.id.payByWx);
                Intrinsics.checkExpressionValueIsNotNull(checkedTextView, "payByWx");
                checkedTextView.setChecked(true);
                checkedTextView = (CheckedTextView) ((PayAndUnlockView) this.payView).findViewById(R.id.payByAli);
                Intrinsics.checkExpressionValueIsNotNull(checkedTextView, "payByAli");
                checkedTextView.setChecked(false);
                return;
            } else if (i == 2) {
                ((PayAndUnlockView) this.payView).setVisibility(4);
                payListener = ((PayAndUnlockView) this.payView).listener;
                if (payListener != null) {
                    payListener.close();
                    return;
                }
                return;
            } else if (i == 3) {
                payListener = ((PayAndUnlockView) this.payView).listener;
                if (payListener != null) {
                    payListener.onUnlockByAd();
                    return;
                }
                return;
            } else if (i == 4) {
                payListener = ((PayAndUnlockView) this.payView).listener;
                if (payListener != null) {
                    PayAndUnlockView payAndUnlockView = (PayAndUnlockView) this.payView;
                    // Pays with whatever payChannel and selectedAmount the view holds at click
                    // time, so the last 0 or 1 click decides the channel.
                    payListener.onPay(payAndUnlockView.payChannel, payAndUnlockView.selectedAmount);
                    return;
                }
                return;
            } else {
                throw null;
            }
        }
        ((PayAndUnlockView) this.payView).payChannel = PayChannel.ALI_MOBILE_PAY;
        CheckedTextView aliCheckedView = (CheckedTextView) ((PayAndUnlockView) this.payView).findViewById(R.id.payByAli);
        Intrinsics.checkExpressionValueIsNotNull(aliCheckedView, "payByAli");
        aliCheckedView.setChecked(true);
        // The variable is reused for payByWx despite its name.
        aliCheckedView = (CheckedTextView) ((PayAndUnlockView) this.payView).findViewById(R.id.payByWx);
        Intrinsics.checkExpressionValueIsNotNull(aliCheckedView, "payByWx");
        aliCheckedView.setChecked(false);
    }

    public PayAndUnlockClickListener(int i, Object obj) {
        this.action = i;
        this.payView = obj;
    }
}
