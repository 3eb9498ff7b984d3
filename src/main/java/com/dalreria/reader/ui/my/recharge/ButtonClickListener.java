/*
 * Routes clicks from the recharge screen into the PayFragment passed as the untyped target,
 * casting it on every use. Choosing a pay channel writes the fragment's payChannel and flips the
 * two CheckedTextViews so that only one is checked. Starting a recharge needs a selected amount:
 * it shows the fragment's loading dialog, posts a RechargeOrderTask with the view model, plan id
 * and channel name, and reports an analytics event with cent, userMode and payType. The loading
 * dialog is not closed here; the fragment's observers dismiss it when results arrive.
 */
package com.dalreria.reader.ui.my.recharge;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.appcompat.app.AlertDialog;

import com.dalreria.android.core.config.AppConfig;
import com.dalreria.pay.PayChannel;
import com.dalreria.reader.R;
import com.dalreria.reader.ui.my.recharge.bean.RechargeAmountBean;

import com.dalreria.android.core.config.RemoteConfig;
import recharge.dialog.DismissClickListener;
import recharge.dialog.RechargeOrderTask;
import app.permission.guide.ReaderUtils;
import util.ArrayUtils;

import kotlin.Pair;

/**
 * Click handler for the recharge page; action 0 opens customer service,
 * 1 starts a recharge, 2 selects Alipay and 3 selects WeChat pay.
 */
public final class ButtonClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick; for actions 0 to 3 the target must be a PayFragment, because
     * each branch casts it.
     */
    public final int action;
    public final Object target;

    public ButtonClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int which = this.action;
        if (which == 0) {
            Context context = ((PayFragment) this.target).getContext();
            if (context != null) {
                // The dialog has only a negative button, and that button uses the shared
                // DismissClickListener instance.
                new AlertDialog.Builder(context).setMessage("").setNegativeButton("", DismissClickListener.INSTANCE).show();
                return;
            } else {
                throw null;
            }
        } else if (which != 1) {
            if (which != 2) {
                if (which == 3) {
                    ((PayFragment) this.target).payChannel = PayChannel.WEIXIN_MOBILE_PAY;
                    // Checking WeChat and unchecking Alipay keeps the two options exclusive.
                    CheckedTextView wxView = (CheckedTextView) ((PayFragment) this.target).findCachedView(R.id.payByWx);
                    wxView.setChecked(true);
                    CheckedTextView aliView = (CheckedTextView) ((PayFragment) this.target).findCachedView(R.id.payByAli);
                    aliView.setChecked(false);
                    return;
                }
                throw null;
            } else {
                ((PayFragment) this.target).payChannel = PayChannel.ALI_MOBILE_PAY;
                // The Alipay branch mirrors the WeChat one, with the checked states reversed.
                CheckedTextView aliView = (CheckedTextView) ((PayFragment) this.target).findCachedView(R.id.payByAli);
                aliView.setChecked(true);
                CheckedTextView wxView = (CheckedTextView) ((PayFragment) this.target).findCachedView(R.id.payByWx);
                wxView.setChecked(false);
            }
        } else {
            RechargeAmountBean rechargeAmountBean = ((PayFragment) this.target).selectedAmount;
            // With no amount chosen the click does nothing, and the loading dialog is not shown.
            if (rechargeAmountBean != null) {
                Dialog loadingDialog = ((PayFragment) this.target).loadingDialog;
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
                RechargeViewModel viewModel = PayFragment.viewModelOf((PayFragment) this.target);
                String planId = rechargeAmountBean.getPlanId();
                // The channel goes to the order task as its enum constant name, for example
                // WEIXIN_MOBILE_PAY.
                String name = ((PayFragment) this.target).payChannel.name();
                AppConfig.postTask(new RechargeOrderTask(viewModel, planId, name));
                Pair[] pairs = new Pair[3];
                Integer money = rechargeAmountBean.getMoney();
                pairs[0] = new Pair("cent", money);
                RemoteConfig remoteConfig = RemoteConfig.getInstance();
                // userMode comes from remote config and falls back to ADVERT when the value is
                // null or empty.
                String unlockMethod = remoteConfig.getString("reader.app.unlock.method");
                String userMode;
                if (TextUtils.isEmpty(unlockMethod)) {
                    userMode = "ADVERT";
                } else {
                    userMode = unlockMethod;
                }
                pairs[1] = new Pair("userMode", userMode);
                String payTypeName;
                // Any channel other than WeChat is reported as alipay.
                if (((PayFragment) this.target).payChannel == PayChannel.WEIXIN_MOBILE_PAY) {
                    payTypeName = "weixin";
                } else {
                    payTypeName = "alipay";
                }
                pairs[2] = new Pair("payType", payTypeName);
                ReaderUtils.reportEventWithParams("", ArrayUtils.toMap(pairs));
            }
        }
    }
}
