/*
 * Immutable row data: the constructor sets name, desc and img once, and the getters only read them
 * back, so a row never changes after it is built.
 */
package com.dalreria.android.core.permission.mvp;

import com.dalreria.android.ui.mvp.BaseModel;

/** One row of the permission guide: permission name, why it is asked, icon. */
public class PermissionItemModel implements BaseModel {
    private final String name;
    private final String desc;
    private final int img;

    public PermissionItemModel(String name, String desc, int img) {
        this.name = name;
        this.desc = desc;
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getImg() {
        return img;
    }
}
