/*
 * Callbacks with no default behaviour: refresh, load start, load error with a message, load
 * completion, and login or logout of a User.
 */
package app.core.reader.account;

import com.dalreria.android.core.account.User;

/** Load and account events a main tab takes from its host. */
public interface UserStateListener {
    void onRefresh();

    void onLoadStart();

    void onLoadError(String msg);

    void onLoadComplete();

    void onUserLogin(User user);

    void onUserLogout(User user);
}
