/*
 * Lets a model tag itself with an ItemType and report its type as an int.
 */
package com.dalreria.reader.model;

import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.reader.main.ItemType;

public interface MultiTypeItemModel extends BaseModel {

    void setItemType(ItemType type);
    int getItemType();
}
