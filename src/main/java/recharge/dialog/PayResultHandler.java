/*
 * Handles payment outcomes for the recharge screen. Failure is tracked and cancel uses the
 * interface's default handling. Success shows a toast, shows the loading dialog if one exists,
 * tracks success, and reloads the user's coin balance after three seconds.
 */
package recharge.dialog;

import com.dalreria.pay.PayResultListener;
import com.dalreria.reader.ui.my.recharge.PayFragment;
import com.dalreria.reader.ui.my.recharge.PayResultObserver;

import util.ToastUtils;

public final class PayResultHandler implements PayResultListener {
    public final PayResultObserver listener;

    public PayResultHandler(PayResultObserver observer) {
        this.listener = observer;
    }

    @Override
    public void onFailure() {
        PayFragment.trackPayResult(listener.fragment, false);
    }

    @Override
    public void onCancel() {
        PayResultListener.DefaultImpls.onCancel(this);
    }

    @Override
    public void onSuccess() {
        PayFragment fragment;
        ToastUtils.showToast("", false);
        if ((fragment = listener.fragment).loadingDialog != null) fragment.loadingDialog.show();
        // The view model is looked up from the observer's fragment when the delayed task runs,
        // three seconds after success.
        ToastUtils.mainHandler.postDelayed(() -> PayFragment.viewModelOf(listener.fragment).loadUserBookCoin(), 3000L);
        PayFragment.trackPayResult(listener.fragment, true);
    }
}
