/*
 * One listener class serves four buttons of the God screen, and the mode given at construction
 * picks the branch in onClick. Each branch reads its input from God's cached views, hands it to a
 * shared service (location, log level or remote config) and confirms with a short toast.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalreria.android.R;
import com.dalreria.android.core.config.RemoteConfig;
import com.dalreria.android.core.location.LocationUtils;
import com.dalreria.android.core.selectcity.CityListActivity;
import com.dalreria.android.core.ui.God;

import app.location.LocationResult;
import util.LogUtils;
import util.ToastUtils;

/**
 * God screen buttons: 0 picks a city from the list, 1 makes the city fields the current location,
 * 2 sets the log level, 3 reloads the remote config.
 */
public final class ButtonClickListener implements View.OnClickListener {
    /**
     * Fixed for each instance; only modes 0 to 3 have a branch.
     */
    public final int mode;
    public final God god;

    public ButtonClickListener(int mode, God god) {
        this.mode = mode;
        this.god = god;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                CityListActivity.start(god);
                return;
            case 1:
                // Name and code are taken as typed, even when empty; only the coordinates are
                // validated.
                LocationResult result = new LocationResult();
                result.cityName = ((TextView) god.findCachedViewById(R.id.city_name)).getText().toString();
                result.cityCode = ((EditText) god.findCachedViewById(R.id.city_code)).getText().toString();
                // Both coordinates must parse before anything is stored. If either fails, for
                // example a latitude typed as "3o.5", an error toast is shown and the current
                // location stays unchanged.
                try {
                    result.latitude = Double.parseDouble(((EditText) god.findCachedViewById(R.id.city_latitude)).getText().toString());
                    result.longitude = Double.parseDouble(((EditText) god.findCachedViewById(R.id.city_longitude)).getText().toString());
                } catch (NumberFormatException e) {
                    ToastUtils.showToast("经纬度格式不正确", false);
                    return;
                }
                LocationUtils.setLocation(result);
                ToastUtils.showToast("已设置城市：" + result.cityName, false);
                return;
            case 2:
                try {
                    // The trimmed text must be a whole number, so " 3 " gives level 3, while "3.0"
                    // or a blank field shows the number error toast.
                    LogUtils.setLevel(Integer.parseInt(((EditText) god.findCachedViewById(R.id.log_level_edit)).getText().toString().trim()));
                    ToastUtils.showToast("日志级别已设置", false);
                } catch (NumberFormatException e) {
                    ToastUtils.showToast("日志级别须为数字", false);
                }
                return;
            case 3:
                RemoteConfig.getInstance().reload();
                ToastUtils.showToast("远程配置已重新加载", false);
                return;
            default:
                throw null;
        }
    }
}
