/*
 * Wraps another PermissionResultListener. When a result arrives, it is forwarded unchanged only if
 * the activity is not finishing; otherwise it is dropped. So the inner listener is not called for
 * a screen that is closing.
 */
package app.kit.base.core.selectcity;

import com.dalreria.android.core.permission.listener.PermissionResultListener;
import com.dalreria.android.core.permission.model.PermissionsResult;
import com.dalreria.android.core.selectcity.SelectCityStartupActivity;

/** Hands a permission result on to the listener while the select-city screen is still open. */
public final class PermissionRequestCallback implements PermissionResultListener {
    public final SelectCityStartupActivity activity;
    public final PermissionResultListener listener;

    public PermissionRequestCallback(SelectCityStartupActivity activity, PermissionResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPermissionsResult(PermissionsResult result) {
        if (!activity.isFinishing()) {
            listener.onPermissionsResult(result);
        }
    }
}
