/*
 * Loads recharge plans and posts them to the view model's amounts LiveData. On request errors,
 * observers receive an empty list.
 */
package recharge.dialog;

import com.dalreria.reader.ui.my.recharge.RechargeViewModel;

public final class LoadRechargePlansTask implements Runnable {
    public final RechargeViewModel viewModel;

    @Override
    public final void run() {
        viewModel.getAmounts().postValue(viewModel.getApi().getRechargePlans());
    }

    public LoadRechargePlansTask(RechargeViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
