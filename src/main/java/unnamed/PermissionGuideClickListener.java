/*
 * Handles the two buttons of PermissionGuideDialog, chosen by mode. Mode 0 closes the dialog and
 * then notifies its dismiss listener. Mode 1 either notifies the listener or, when none is set,
 * opens the vendor settings page, and closes the dialog afterwards.
 */
package unnamed;

import android.view.View;

import com.dalreria.reader.common.permission.PermissionGuideDialog;

import util.AppUtils;

public final class PermissionGuideClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ((PermissionGuideDialog) this.target).dismiss();
                // The listener is read after dismiss, so it is whatever is set on the dialog at
                // that moment.
                PermissionGuideDialog.DismissListener listener = ((PermissionGuideDialog) this.target).dismissListener;
                if (listener != null) {
                    listener.onDismiss();
                }
                return;
            case 1:
                PermissionGuideDialog dialog = (PermissionGuideDialog) this.target;
                PermissionGuideDialog.DismissListener dismissListener = dialog.dismissListener;
                // 未设置监听时打开系统设置页
                if (dismissListener == null) {
                    AppUtils.openVendorSettings(dialog.getContext());
                } else {
                    dismissListener.onDismiss();
                }
                ((PermissionGuideDialog) this.target).dismiss();
                return;
            default:
                throw null;
        }
    }

    public PermissionGuideClickListener(int mode, Object target) {
        super();
        this.mode = mode;
        this.target = target;
    }

    public final int mode;
    public final Object target;
}
