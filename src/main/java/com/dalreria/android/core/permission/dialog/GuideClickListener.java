/*
 * One click handler serves both dialog buttons, and mode, fixed when it is built, picks the
 * action. Either way the dialog is dismissed after the action.
 */
package com.dalreria.android.core.permission.dialog;

import android.view.View;

import app.lib.base.core.permission.listener.PermissionGuideListener;
import util.AppUtils;

/** Core PermissionGuideDialog buttons: 0 close (tells the listener), 1 opens the app's settings. */
public final class GuideClickListener implements View.OnClickListener {
    public final int mode;
    public final PermissionGuideDialog dialog;

    public GuideClickListener(int mode, PermissionGuideDialog dialog) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Any mode other than 0, not only 1, opens the settings.
        if (mode == 0) {
            PermissionGuideListener listener = dialog.listener;
            if (listener != null) {
                listener.onCancel(true);
            }
        } else {
            AppUtils.openVendorSettings(dialog.getContext());
        }
        // The dialog is dismissed after the listener or settings call, so it is still showing
        // while they run.
        dialog.dismiss();
    }
}
