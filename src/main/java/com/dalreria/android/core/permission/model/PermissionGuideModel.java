/*
 * Immutable data for a guide dialog. Everything is set once through the constructor and read back
 * through getters, so a model can be built up front and handed to the dialog unchanged.
 */
package com.dalreria.android.core.permission.model;

import com.dalreria.android.core.permission.mvp.PermissionItemModel;

import java.util.List;

/** What a permission guide dialog shows: title, description, button text, rows, close button. */
public class PermissionGuideModel {
    private final String title;
    private final String desc;
    private final String bottomDesc;
    private final List<PermissionItemModel> list;
    private final boolean showClose;

    public PermissionGuideModel(String title, String desc, String bottomDesc, List<PermissionItemModel> list, boolean showClose) {
        this.title = title;
        this.desc = desc;
        this.bottomDesc = bottomDesc;
        // Only the reference to the list is stored, so later changes to the caller's list show up
        // through getList.
        this.list = list;
        this.showClose = showClose;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getBottomDesc() {
        return bottomDesc;
    }

    public List<PermissionItemModel> getList() {
        return list;
    }

    public boolean isShowClose() {
        return showClose;
    }
}
