/*
 * Called once per finished request, with one model for each permission that was asked for.
 */
package com.dalreria.android.core.permission.listener;

import com.dalreria.android.core.permission.model.PermissionsResult;

/**
 * Told the outcome of a runtime permission request.
 */
public interface PermissionResultListener {

    void onPermissionsResult(PermissionsResult result);
}
