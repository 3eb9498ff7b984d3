/*
 * Carries the missing permission's name in its message, for example "permission not granted:
 * android.permission.CAMERA".
 */
package com.dalreria.android.core.permission.exception;

/** A call needed a permission the app doesn't hold. */
public class PermissionException extends Exception {
    public PermissionException(String permission) {
        super("permission not granted: " + permission);
    }
}
