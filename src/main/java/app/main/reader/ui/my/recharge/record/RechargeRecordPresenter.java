/*
 * Binds one recharge-record model to its list row by formatting the creation time, showing the
 * description, and filling the amount column according to whether the record is a spending or a
 * top-up.
 */
package app.main.reader.ui.my.recharge.record;

import android.widget.TextView;

import com.dalreria.android.core.config.AppConfig;
import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.reader.R;
import com.dalreria.reader.ui.my.recharge.record.RechargeRecordItemView;
import com.dalreria.reader.ui.my.recharge.record.RecordModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.text.SimpleDateFormat;
import java.util.Locale;

import mvp.BasePresenter;

public final class RechargeRecordPresenter extends BasePresenter {
    public RechargeRecordPresenter(@NotNull RechargeRecordItemView itemView) {
        super(itemView);
    }

    @Override
    public void bind(@Nullable BaseModel baseModel) {
        // A null model leaves the row as it was. A non-null model of any other type fails this
        // cast.
        RecordModel model = (RecordModel) baseModel;
        if (model != null) {
            RechargeRecordItemView view = (RechargeRecordItemView) this.view;
            TextView dateView = (TextView) view.findCachedViewById(R.id.date);
            long createTime = model.getCreateTime();
            // A new SimpleDateFormat is built on every bind from the pattern string resource with
            // Locale.CHINA. format accepts createTime as a Number and treats it as epoch
            // milliseconds.
            String dateText = new SimpleDateFormat(AppConfig.getContext().getResources()
                    .getString(com.dalreria.android.R.string.date_format_yyyymmddhhmmss), Locale.CHINA).format(createTime);
            dateView.setText(dateText);

            view = (RechargeRecordItemView) this.view;
            TextView textView = (TextView) view.findCachedViewById(R.id.bookName);
            textView.setText(model.getDescription());

            view = (RechargeRecordItemView) this.view;
            textView = (TextView) view.findCachedViewById(R.id.coinCount);
            String coinText;
            // Spending rows show the credit count alone. Top-ups with positive money show getYuan
            // plus a fixed suffix character. Anything else sets empty text, so the column never
            // keeps text from an earlier bind of the same view.
            if (model.isCost()) {
                coinText = String.valueOf(model.getCredit());
            } else if (model.getMoney() > 0) {
                coinText = String.valueOf(model.getYuan()) + '\u5143';
            } else {
                coinText = "";
            }
            textView.setText(coinText);
        }

    }
}
