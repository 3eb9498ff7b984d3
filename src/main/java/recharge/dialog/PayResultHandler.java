package recharge.dialog;

import com.dalreria.pay.PayResultListener;
import com.dalreria.reader.ui.my.recharge.PayFragment;

import util.ToastUtils;

public final class PayResultHandler implements PayResultListener {
    public final PayFragment.PayResultObserver listener;

    public PayResultHandler(PayFragment.PayResultObserver observer) {
        this.listener = observer;
    }

    @Override
    public void onFailure() {
        PayFragment.trackPayResult(listener.this$0, false);
    }

    @Override
    public void onCancel() {
        PayResultListener.DefaultImpls.onCancel(this);
    }

    @Override
    public void onSuccess() {
        PayFragment fragment;
        ToastUtils.showToast("", false);
        if ((fragment = listener.this$0).loadingDialog != null) fragment.loadingDialog.show();
        ToastUtils.mainHandler.postDelayed(() -> PayFragment.getViewModel(listener.this$0).loadUserBookCoin(), 3000L);
        PayFragment.trackPayResult(listener.this$0, true);
    }
}
