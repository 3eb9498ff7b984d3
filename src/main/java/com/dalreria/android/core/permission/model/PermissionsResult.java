/*
 * Wraps the per-permission models of one request and answers whether all of them were granted.
 */
package com.dalreria.android.core.permission.model;

import java.util.List;

/**
 * The outcome of one permission request, a model per requested permission.
 */
public class PermissionsResult {
    private final List<PermissionModel> list;

    public PermissionsResult(List<PermissionModel> list) {
        this.list = list;
    }

    public List<PermissionModel> getList() {
        return list;
    }

    /**
     * An empty list counts as all granted, because no entry fails. A null list makes the loop
     * throw a NullPointerException.
     */
    public boolean getGrantedAll() {
        for (PermissionModel model : list) {
            if (!model.getGranted()) {
                return false;
            }
        }
        return true;
    }
}
