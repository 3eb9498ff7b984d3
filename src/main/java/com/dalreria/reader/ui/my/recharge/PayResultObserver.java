/*
 * Handles each recharge order result from the view model, closing the fragment's loading dialog
 * first. A paid result shows a toast, reloads the coin balance and reports success. An unpaid
 * result hands the returned pay info and the chosen channel to PayManager, with a PayResultHandler
 * wrapping this observer to receive the outcome. A null result only closes the dialog.
 */
package com.dalreria.reader.ui.my.recharge;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.dalreria.pay.PayManager;
import com.dalreria.pay.PayRequest;
import com.dalreria.reader.ui.my.recharge.bean.RechargeResultBean;

import util.ToastUtils;

import recharge.dialog.PayResultHandler;

public final class PayResultObserver<T> implements Observer<T> {
    public final PayFragment fragment;

    public PayResultObserver(PayFragment payFragment) {
        this.fragment = payFragment;
    }

    @Override
    public final void onChanged(T t) {
        RechargeResultBean rechargeResultBean = (RechargeResultBean) t;
        Dialog loadingDialog = this.fragment.loadingDialog;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (rechargeResultBean != null) {
            if (rechargeResultBean.isPaid()) {
                ToastUtils.showToast("", false);
                PayFragment.viewModelOf(this.fragment).loadUserBookCoin();
                PayFragment.trackPayResult(this.fragment, true);
                return;
            }
            PayManager payManager = PayManager.INSTANCE;
            FragmentActivity activity = this.fragment.getActivity();
            // The channel is read from the fragment when the result arrives, not when the order
            // was placed.
            PayRequest payRequest = new PayRequest();
            payRequest.setContent(rechargeResultBean.getPayInfo());
            payRequest.setPayChannel(this.fragment.payChannel);
            payManager.pay(activity, payRequest, new PayResultHandler(this));
        }
    }
}
