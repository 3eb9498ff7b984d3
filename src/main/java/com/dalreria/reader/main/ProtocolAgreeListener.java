/*
 * Writes true under the protocol key with apply, which is asynchronous; once the flag is set,
 * DismissListener no longer finishes the activity.
 */
package com.dalreria.reader.main;

import com.dalreria.reader.common.ui.dialog.CommAlertDialog;

import app.book.BookPrefs;

/**
 * "Agree" in the user-protocol dialog: stores the agreement that BookPrefs.isUserProtocolDialogShown reads.
 */
public final class ProtocolAgreeListener implements CommAlertDialog.ClickListener {

    @Override
    public void onClick() {
        BookPrefs.getPrefs().edit().putBoolean("sp|show_user_protocol_dialog", true).apply();
    }
}
