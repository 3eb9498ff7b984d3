/*
 * Subclasses implement all three outcomes; onError carries a numeric error code along with its
 * message.
 */
package app.core.account.listener;

/**
 * Hears the outcome of a WeChat sign-in request: the auth code, a cancel, or an error.
 */
public abstract class AccountErrorListener {

    public abstract void onResult(String appId, String code);

    public abstract void onCancel();

    public abstract void onError(int errCode, String message);
}
