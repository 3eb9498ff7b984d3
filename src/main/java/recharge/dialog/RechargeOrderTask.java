/*
 * Requests a recharge order for the stored plan and payment type and posts the result to the view
 * model. A failed request posts null, which observers of rechargeResult must handle.
 */
package recharge.dialog;

import com.dalreria.reader.ui.my.recharge.RechargeViewModel;

public final class RechargeOrderTask implements Runnable {
    public final RechargeViewModel viewModel;

    public final String planId;
    public final String payType;

    @Override
    public final void run() {
        viewModel.getRechargeResult().postValue(viewModel.getApi().recharge(planId, payType));
    }

    public RechargeOrderTask(RechargeViewModel viewModel, String planId, String payType) {
        this.viewModel = viewModel;
        this.planId = planId;
        this.payType = payType;
    }
}
