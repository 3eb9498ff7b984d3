/*
 * Covers cached and updated user data, a failed sign-in with its message, the loading state, and
 * logout.
 */
package com.dalreria.reader.main;

import com.dalreria.android.core.account.User;

/**
 * What the main screen passes on to its "my" page about sign-in (implemented by MyFragment).
 */
public interface AccountAction {

    void onCachedUser(User user);

    void onLoginError(String message);

    void showLoading();

    void hideLoading();

    void onLogout();

    void onUserUpdated(User user);
}
