/*
 * Runs on any dismissal of the protocol dialog and checks the stored flag rather than which button
 * was pressed. Only when the flag is unset is the activity finished.
 */
package com.dalreria.reader.main;

import android.app.Activity;
import android.content.DialogInterface;

import app.book.BookPrefs;

/**
 * User-protocol dialog closed (after either button): without the agreement the main screen closes.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {

    public final Activity activity;

    public DismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!BookPrefs.isUserProtocolDialogShown()) {
            activity.finish();
        }
    }
}
