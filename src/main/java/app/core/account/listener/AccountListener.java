/*
 * Implementers supply every callback: a sign-in's start and finish, its success or failure,
 * logout, reset, and later updates to the user.
 */
package app.core.account.listener;

import com.dalreria.android.core.account.User;

/**
 * Account events from AccountManager, delivered on the main thread.
 */
public interface AccountListener {

    void onStart();

    void onSuccess(User user);

    void onLogout();

    void onReset();

    void onUserUpdated(User user);

    void onFailure(String message);

    void onFinish();
}
