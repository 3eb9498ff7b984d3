/*
 * A single callback, onCancel, whose one flag is byButton.
 */
package app.lib.base.core.permission.listener;

/** Told when the permission guide dialog is cancelled. */
public interface PermissionGuideListener {
    void onCancel(boolean byButton);
}
