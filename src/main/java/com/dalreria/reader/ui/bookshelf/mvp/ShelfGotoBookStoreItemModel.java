/*
 * Model for the go-to-bookstore entry of a multi-type list: its item type is fixed, so setItemType
 * ignores its argument, and a flag records whether the no-data image is shown.
 */
package com.dalreria.reader.ui.bookshelf.mvp;

import com.dalreria.reader.main.ItemType;
import com.dalreria.reader.model.MultiTypeItemModel;

public class ShelfGotoBookStoreItemModel implements MultiTypeItemModel {

    public static final long serialVersionUID = -34228164239369869L;

    public boolean showNoDataImage;

    public boolean isShowNoDataImage() {
        return showNoDataImage;
    }

    @Override
    public void setItemType(ItemType itemType) {

    }

    // ItemType.BUTTON_GOTO_BOOK_STORE
    @Override
    public int getItemType() {
        // Hardcoded, so it does not follow any reordering of the ItemType constants.
        return 9;
    }

    public void setShowNoDataImage(boolean showNoDataImage) {
        this.showNoDataImage = showNoDataImage;
    }
}
