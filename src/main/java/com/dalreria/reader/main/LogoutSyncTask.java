/*
 * Sends the same action string as the login sync, so one receiver reacts to both. The local
 * broadcast never leaves the app process.
 */
package com.dalreria.reader.main;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalreria.android.core.config.AppConfig;
import com.dalreria.reader.BookRecordSyncManager;

/**
 * After the shelf was synced on logout: tells the shelf pages to reload.
 */
public final class LogoutSyncTask implements BookRecordSyncManager.SyncCallback {

    @Override
    public void onFinish() {
        LocalBroadcastManager.getInstance(AppConfig.getContext())
                .sendBroadcast(new Intent("com.dalreria.reader.ACTION_BOOK_SHELF_CHANGE"));
    }
}
