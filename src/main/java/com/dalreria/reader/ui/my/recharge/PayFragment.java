/*
 * Hosts the recharge screen. It loads the plan list and the user's coin balance, lets the user
 * pick an amount and a pay channel, and starts an order. setupListeners builds a loading dialog
 * that cannot be cancelled and attaches ButtonClickListener instances with actions 0 to 3, plus an
 * amount-selection listener. Those listeners read and write the public fields payChannel,
 * selectedAmount and loadingDialog. observeViewModel pushes plans into the amount view, renders
 * the balance and hands recharge results to PayResultObserver. Views are fetched through
 * findCachedView, whose map is cleared when the view is destroyed so views from an old layout are
 * not reused.
 */
package com.dalreria.reader.ui.my.recharge;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.mumu.dialog.R;
import com.dalreria.android.core.config.AppConfig;
import com.dalreria.pay.PayChannel;
import com.dalreria.reader.common.ui.base.BaseVMFragment;
import com.dalreria.reader.ui.my.recharge.bean.RechargeAmountBean;
import com.dalreria.reader.ui.my.recharge.bean.UserBookCoinBean;
import com.dalreria.reader.ui.view.RechargeAmountView;
import com.dalreria.reader.ui.view.RechargeItemView;

import com.dalreria.android.core.config.RemoteConfig;
import recharge.dialog.LoadRechargePlansTask;
import app.permission.guide.ReaderUtils;
import com.mumu.dialog.LoadingDialog;
import util.ArrayUtils;

import java.util.HashMap;
import java.util.List;

import kotlin.Pair;

public final class PayFragment extends BaseVMFragment<RechargeViewModel> {

    /**
     * Stays WeChat until the user taps Alipay; it is read when ordering, when paying and when
     * reporting events.
     */
    public PayChannel payChannel = PayChannel.WEIXIN_MOBILE_PAY;
    /**
     * Null until an amount item is touched; the recharge button ignores clicks while it is null.
     */
    public RechargeAmountBean selectedAmount;
    /**
     * Maps boxed view ids to View objects; findCachedView creates it on first use.
     */
    public HashMap viewCache;
    /**
     * Set in setupListeners; shown when an order starts and dismissed by the balance and
     * recharge-result observers.
     */
    public LoadingDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return com.dalreria.reader.R.layout.f_recharge;
    }

    @Override
    public void initData() {
        RechargeViewModel model = getViewModel();
        // Plans are fetched by a posted task, while the balance is requested straight from the
        // view model; both results arrive through the LiveData observed in observeViewModel.
        AppConfig.postTask(new LoadRechargePlansTask(model));
        getViewModel().loadUserBookCoin();
    }

    @Override
    public void setupListeners() {
        Context context = getContext();
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        LoadingDialog dialog = new LoadingDialog(context, R.style.MyDialogStyle);
        ((TextView) content.findViewById(R.id.tipTextView)).setText("");
        dialog.setContentView(content);
        // Together these stop the user from closing the dialog, so it stays up until an observer
        // dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        this.loadingDialog = dialog;
        findCachedView(com.dalreria.reader.R.id.customerService).setOnClickListener(new ButtonClickListener(0, this));
        ((RechargeAmountView) findCachedView(com.dalreria.reader.R.id.rechargeLayout)).setOnItemCheckedListener(new RechargeAmountView.OnItemCheckedListener() {
            @Override
            public void onItemChecked(RechargeItemView rechargeItemView, int position, boolean checked) {
                // The item's tag is stored on both check and uncheck, so selectedAmount follows
                // the last item touched; only a check sends the event.
                PayFragment.this.selectedAmount = (RechargeAmountBean) rechargeItemView.getTag();
                if (checked) {
                    RechargeAmountBean amount = PayFragment.this.selectedAmount;
                    // When amount is null, String.valueOf receives a null object and the event
                    // carries the text null.
                    String cent = String.valueOf(amount != null ? Integer.valueOf(amount.getMoney()) : null);
                    ReaderUtils.reportEventWithParams("", ArrayUtils.mapOf(new Pair("cent", cent)));
                }
            }
        });
        findCachedView(com.dalreria.reader.R.id.btnRecharge).setOnClickListener(new ButtonClickListener(1, this));
        findCachedView(com.dalreria.reader.R.id.payByAli).setOnClickListener(new ButtonClickListener(2, this));
        findCachedView(com.dalreria.reader.R.id.payByWx).setOnClickListener(new ButtonClickListener(3, this));
    }

    @Override
    public Class<RechargeViewModel> getViewModelClass() {
        return RechargeViewModel.class;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache drops references to the destroyed layout's views, so a recreated view
        // is looked up afresh.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void observeViewModel() {
        super.observeViewModel();
        ((RechargeViewModel) getViewModel()).getAmounts().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object value) {
                List list = (List) value;
                RechargeAmountView rechargeAmountView = (RechargeAmountView) PayFragment.this.findCachedView(com.dalreria.reader.R.id.rechargeLayout);
                // Each emission replaces the whole set of amount items.
                rechargeAmountView.setAmounts(list);
            }
        });
        ((RechargeViewModel) getViewModel()).getUserBookCoin().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object value) {
                UserBookCoinBean userBookCoinBean = (UserBookCoinBean) value;
                if (userBookCoinBean != null) {
                    TextView userAmount = (TextView) PayFragment.this.findCachedView(com.dalreria.reader.R.id.userAmount);
                    userAmount.setText(ReaderUtils.highlightText("" + userBookCoinBean.getCredit() + "", String.valueOf(userBookCoinBean.getCredit()), "", 16));
                } else {
                    TextView userAmount = (TextView) PayFragment.this.findCachedView(com.dalreria.reader.R.id.userAmount);
                    userAmount.setText(ReaderUtils.highlightText("", "", "", 16));
                }
                // Every balance update closes the loading dialog, including a null one.
                Dialog dialog = PayFragment.this.loadingDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        ((RechargeViewModel) getViewModel()).getRechargeResult().observe(this, new PayResultObserver<>(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ReaderUtils.reportEvent("");
    }

    public PayFragment() {
        // The constructor and onDestroy each report an event, which brackets the fragment's
        // lifetime.
        ReaderUtils.reportEvent("");
    }

    @Override
    public void onViewDestroyed() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns the cached view for id, or else finds it under the root view and caches it. Before
     * the fragment has a view it returns null and caches nothing. A cached null counts as a miss,
     * so an id that is not found is looked up again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View root = getView();
        if (root == null) {
            return null;
        }
        View found = root.findViewById(id);
        this.viewCache.put(Integer.valueOf(id), found);
        return found;
    }

    /**
     * Static accessor that ButtonClickListener and PayResultObserver use to reach the view model.
     */
    public static final RechargeViewModel viewModelOf(PayFragment fragment) {
        return fragment.getViewModel();
    }

    /**
     * Reports a payment outcome using the same userMode and payType rules as the order event, plus
     * the result flag; a null selectedAmount gives cent the text null.
     */
    public static final void trackPayResult(PayFragment fragment, boolean success) {
        Pair[] pairs = new Pair[4];
        pairs[0] = new Pair<>("result", Boolean.valueOf(success));
        RemoteConfig remoteConfig = RemoteConfig.getInstance();
        String unlockMethod = remoteConfig.getString("reader.app.unlock.method");
        String userMode = TextUtils.isEmpty(unlockMethod) ? "ADVERT" : unlockMethod;
        pairs[1] = new Pair<>("userMode", userMode);
        String payTypeName = fragment.payChannel == PayChannel.WEIXIN_MOBILE_PAY ? "weixin" : "alipay";
        pairs[2] = new Pair<>("payType", payTypeName);
        RechargeAmountBean amount = fragment.selectedAmount;
        String cent = String.valueOf(amount != null ? Integer.valueOf(amount.getMoney()) : null);
        pairs[3] = new Pair<>("cent", cent);
        ReaderUtils.reportEventWithParams("", ArrayUtils.toMap(pairs));
    }
}
