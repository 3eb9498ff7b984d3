/*
 * An immutable entry in a PermissionsResult, set once through the constructor.
 */
package com.dalreria.android.core.permission.model;

/**
 * One requested permission: whether it was granted, and whether the system would still ask the user again.
 */
public class PermissionModel {
    private final String name;
    private final boolean granted;
    private final boolean shouldShowRequest;

    public PermissionModel(String name, boolean granted, boolean shouldShowRequest) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequest = shouldShowRequest;
    }

    public String getName() {
        return name;
    }

    /**
     * PermissionsResult.getGrantedAll reads this and needs it true on every entry.
     */
    public boolean getGranted() {
        return granted;
    }

    public boolean getShouldShowRequest() {
        return shouldShowRequest;
    }
}
