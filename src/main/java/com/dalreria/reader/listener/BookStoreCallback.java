/*
 * A host implements all six methods; title changes and each account step arrive as separate calls.
 */
package com.dalreria.reader.listener;

import com.dalreria.android.core.account.User;

/** Title and account events the book store tab takes from its host. */
public interface BookStoreCallback {
    void onTitleChanged(String title);

    void onUserChanged(User user);

    void onUserLoaded(User user);

    void onLogin();

    void onLoginCancel();

    void onLogout();
}
