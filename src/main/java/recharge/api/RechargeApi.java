/*
 * Wraps the credit recharge endpoints: one lists recharge plans, the other requests a recharge
 * order for a plan and payment type. Each of the three caught exception types is printed and
 * turned into an empty list or null, so callers check results instead of catching.
 */
package recharge.api;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalreria.android.core.api.exception.ApiException;
import com.dalreria.android.core.api.exception.HttpException;
import com.dalreria.android.core.api.exception.InternalException;
import com.dalreria.reader.ui.my.recharge.bean.RechargeAmountBean;
import com.dalreria.reader.ui.my.recharge.bean.RechargeResultBean;

import java.util.Collections;
import java.util.List;

import app.main.reader.data.api.BaseReaderApi;
import util.AppUtils;

public class RechargeApi extends BaseReaderApi {

    public List<RechargeAmountBean> getRechargePlans() {
        try {
            // The plans are read from the response's data array and mapped to RechargeAmountBean.
            return httpGet("/api/open/credit/recharge-plan-list").getDataArray("data", RechargeAmountBean.class);
        } catch (ApiException | HttpException | InternalException e) {
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

    @Nullable
    public RechargeResultBean recharge(@NonNull String planId, @NonNull String type) {
        try {
            String entryPoint = "/api/open/credit/recharge";
            // planId and pay_type become query parameters. For example, plan 7 with type 1
            // requests /api/open/credit/recharge?planId=7&pay_type=1.
            Uri.Builder builder = AppUtils.parseUriBuilder(entryPoint);
            builder.appendQueryParameter("planId", planId);
            builder.appendQueryParameter("pay_type", String.valueOf(type));
            return httpGet(builder.toString(), RechargeResultBean.class);
        } catch (InternalException | ApiException | HttpException e) {
            e.printStackTrace();
            return null;
        }
    }

}
